/*
 * Holds a request's parameters both as an ordered name-value list and as a map, plus the target
 * URL. Every instance starts with a timezone parameter. The config constructor adds appid, a
 * salted md5 signature and a time-based requestid. ApiRequest sends the map as form fields,
 * HttpHelper.postForm posts the list, and toString joins the list into query text.
 */
package com.lordeza.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import com.lordeza.utl.NetworkUtils;
import com.lordeza.utl.TimeUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class ApiParams {
    /**
     * A repeated key keeps only its last value here, while the list keeps every pair.
     */
    Map<String, String> headers = new HashMap<>();
    ArrayList<NameValuePair> params = new ArrayList<>();
    String url = "";
    private ApiConfig config;

    public ApiParams() {
        addParam("timezone", TimeZone.getDefault().getID());
    }

    private ApiParams(String url) {
        this();
        this.url = url;
    }

    public final ApiParams merge(ApiParams params) {
        this.headers.putAll(params.headers);
        this.params.addAll(params.params);
        return this;
    }

    public ApiParams(ApiConfig config) {
        this(config.getUrl());
        this.config = config;
        // The time from TimeUtils.now() in milliseconds, written as a decimal string.
        String requestid = "" + TimeUtils.now().getTime();
        // Stored in the config before signing, so the signature is computed over the same id that
        // is sent as requestid.
        config.setRequestid(requestid);
        String sign = NetworkUtils.md5Salted(config.getAppid(), config.getPrivate_key(), config.getRequestid());
        addParam("appid", config.getAppid());
        addParam("key", sign);
        addParam("requestid", requestid);
    }

    public final ApiParams addParam(String key, String value) {
        NameValuePair nameValuePair = new BasicNameValuePair(key, value);
        this.params.add(nameValuePair);
        headers.put(key, value);
        return this;
    }

    @Override
    public final String toString() {
        // Joins pairs in insertion order without URL-encoding, for example timezone=X and appid=A
        // give "timezone=X&appid=A".
        String params = "";
        for (int i = 0; i < this.params.size(); i++) {
            NameValuePair p = this.params.get(i);
            params += (
                    i < this.params.size() - 1 ?
                            (p.getName() + "=" + p.getValue() + "&") :
                            (p.getName() + "=" + p.getValue())
            );
        }
        return params;
    }
}
