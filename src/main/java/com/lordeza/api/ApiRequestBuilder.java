/*
 * Builds an ApiRequest from ApiParams and listeners and adds it to a Volley queue. The caller sets
 * method, username and password before calling send. beforeSend is a hook that subclasses override
 * to run just before the request is created.
 */
package com.lordeza.api;

import android.app.ProgressDialog;
import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.lordeza.utl.StringUtils;

public class ApiRequestBuilder {
    private ApiParams params;
    private RequestQueue requestQueue;
    private ApiResponseListener responseListener;
    private ApiErrorListener errorListener;
    ProgressDialog progressDialog;
    private Boolean showProgress = false;
    String loadingMessage = "Đang tải dữ liệu";
    String username, password;
    int method = Request.Method.POST;

    public ApiRequestBuilder(RequestQueue requestQueue, ApiParams params, ApiResponseListener responseListener, ApiErrorListener errorListener) {
        this.params = params;
        this.requestQueue = requestQueue;
        this.responseListener = responseListener;
        this.errorListener = errorListener;
    }

    public void beforeSend() {

    }

    public final ApiRequest send() {
        if (showProgress) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (loadingMessage != null && !loadingMessage.equalsIgnoreCase(""))
                        progressDialog.setMessage(loadingMessage);
                    progressDialog.show();
                }
            });
            // The listener dismisses this dialog once a response arrives.
            responseListener.progressDialog = progressDialog;
        }
        beforeSend();
        // For GET, the query text is appended and stored back into params.url itself, so "u"
        // becomes "u?timezone=X".
        params.url = (method == Request.Method.GET ? params.url + "?" + params.toString() : params.url);
        ApiRequest request = new ApiRequest(method, params, responseListener, errorListener);
        // Credentials are attached only when both are non-empty, which is the same test getHeaders
        // repeats.
        if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(password)) {
            request.setCredentials(username, password);
        }
        requestQueue.add(request);
        return request;
    }
}
