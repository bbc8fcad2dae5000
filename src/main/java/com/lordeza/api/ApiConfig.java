/*
 * Serializable holder of an app id, private key, URL and request id, which ApiParams uses to sign
 * requests and ConfigReader reads from a serialized stream.
 */
package com.lordeza.api;

import java.io.Serializable;

public class ApiConfig implements Serializable {
    private String appid, private_key, url, requestid;

    public ApiConfig(String appid, String private_key) {
        setAppid(appid);
        setPrivate_key(private_key);
        // getRequestid returns the field itself, still null in a new object, so requestid stays
        // null until ApiParams sets it.
        setRequestid(getRequestid());
    }

    public ApiConfig(String appid, String private_key, String url) {
        setAppid(appid);
        setPrivate_key(private_key);
        setUrl(url);
        setRequestid(getRequestid());
    }

    /**
     * Reassigns each field its current value and returns this, so the object is unchanged.
     */
    public ApiConfig getConfig() {
        setAppid(appid);
        setPrivate_key(private_key);
        setRequestid(getRequestid());
        return this;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setRequestid(String requestid) {
        this.requestid = requestid;
    }

    public String getRequestid() {
        return this.requestid;
    }

    public String getAppid() {
        return appid;
    }

    public void setPrivate_key(String private_key) {
        this.private_key = private_key;
    }

    public String getPrivate_key() {
        return private_key;
    }
}
