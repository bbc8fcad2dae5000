/*
 * Volley request that sends the ApiParams map as form fields, adds a Basic Authorization header
 * when credentials are set, and parses the response body into a JSONObject for the response
 * listener.
 */
package com.lordeza.api;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lordeza.utl.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiRequest extends Request {
    private Response.Listener<JSONObject> responseListener;
    private ApiParams params;
    private String username, password;

    @Override
    protected final void deliverResponse(Object response) {
        // parseNetworkResponse only produces JSONObject results on success, so the cast matches
        // what Volley delivers here.
        responseListener.onResponse((JSONObject) response);
    }

    public ApiRequest(int method, ApiParams params, ApiResponseListener responseListener, Response.ErrorListener errorListener) {
        // The URL is read once here, so ApiRequestBuilder must finish changing params.url before
        // it constructs the request.
        super(method, params.url, errorListener);
        this.responseListener = responseListener;
        this.params = params;
    }

    public final void setCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    protected final Map<String, String> getParams() throws AuthFailureError {
        // Volley encodes this map into the body for POST and PUT, so a repeated parameter name is
        // sent with only its last value.
        return params.headers;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        // Credentials replace the default headers instead of adding to them; for example, user "u"
        // and password "p" give "Basic dTpw".
        Map<String, String> headers = null;
        if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(password)) {
            headers = new HashMap<>();
            headers.put("Authorization", "Basic " + Base64.encodeToString(String.format("%s:%s", username, password).getBytes(), Base64.NO_WRAP));
        } else
            headers = super.getHeaders();
        return headers;
    }

    @Override
    protected final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            // Decodes with the charset from the response headers, UTF-8 when they name none; an
            // unknown charset or invalid JSON becomes a ParseError.
            String jsonStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            JSONObject json = new JSONObject(jsonStr);
            // The cache entry is derived from the response's own cache headers.
            result = Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }
}
