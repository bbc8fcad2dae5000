/*
 * Sends one API call after checking that a network is available, through either a Volley queue
 * request or an AsyncTask, depending on mode. The parameters given are merged onto the
 * application's default ApiParams. execute sends start and error events to the ApiCallback and
 * successful JSON to the ApiResponseListener given at construction. executeSync posts on the
 * calling thread and parses the reply itself. With no network, both methods show an alert when
 * context is set, and execute also reports an error to the callback.
 */
package com.lordeza.api;

import android.content.Context;
import android.content.DialogInterface;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lordeza.entity.AndroidApplication;
import com.lordeza.utl.NetworkUtils;
import com.lordeza.utl.StringUtils;

import org.json.JSONObject;

public abstract class ApiCaller {
    private HttpTransport transport;
    public ApiRequest request;
    private ApiParams params;
    private String username, password;
    private int mode = ApiMode.VOLLEY_MODE, httpMethod;
    private ApiResponseListener responseListener;
    public Context context;

    public ApiCaller(ApiParams params) {
        // Defaults from createApiParams come first and merge appends the given pairs, so both
        // copies of a repeated name stay in the list, while in the header map the caller's value
        // replaces the default one.
        this.params = AndroidApplication.createApiParams().merge(params);
        httpMethod = Request.Method.POST;
    }

    public ApiCaller(ApiParams params, ApiResponseListener responseListener) {
        this.params = AndroidApplication.createApiParams().merge(params);
        this.responseListener = responseListener;
        this.httpMethod = Request.Method.POST;
    }





    public final void execute(final ApiCallback callback) {
        if (NetworkUtils.isNetworkAvailable(AndroidApplication.getInstance())) {
            if (mode == ApiMode.VOLLEY_MODE) {
                // The anonymous subclass overrides beforeSend, which send calls just before
                // building the request, to fire callback.onStart.
                ApiRequestBuilder builder = new ApiRequestBuilder(AndroidApplication.getInstance().getRequestQueue(), params, this.responseListener, new ApiErrorListener() {
                    @Override
                    public final void onErrorResponse(VolleyError error) {
                        callback.onError(error.getMessage());
                    }
                }) {
                    @Override
                    public final void beforeSend() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }
                };
                // These must be copied before send, since send reads the method to build the URL
                // and the credentials to decide on an Authorization header.
                builder.method = httpMethod;
                builder.username = username;
                builder.password = password;
                // Keeps the queued Volley request on the public field so the caller can reach it
                // after execute returns.
                this.request = builder.send();
            } else if (mode == ApiMode.TASK_MODE) {
                ApiTask taskRequest = new ApiTask(this.responseListener, new ApiErrorListener() {
                    @Override
                    public final void onErrorResponse(VolleyError error) {
                        callback.onError(error.getMessage());
                    }
                }) {
                    @Override
                    public final void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }
                };
                // setMode takes the HTTP method here, and ApiTask only sends anything when it is
                // POST.
                taskRequest.setMode(httpMethod);
                if (transport != null) {
                    taskRequest.setTransport(transport);
                } else {
                    // The fallback transport swallows exceptions and returns an empty string,
                    // which ApiTask then fails to parse as JSON and reports through the error
                    // listener.
                    taskRequest.setTransport(new HttpTransport() {
                        @Override
                        public final String sendWithAuth(ApiParams params, String username, String password) {
                            String content = "";
                            try {
                                content = HttpHelper.postFormWithAuth(params, username, password);
                            } catch (Exception ex) {
                            }
                            return content;
                        }

                        @Override
                        public final String send(ApiParams params) {
                            String content = "";
                            try {
                                content = HttpHelper.postForm(params);
                            } catch (Exception ex) {
                            }
                            return content;
                        }
                    });
                }
                taskRequest.setCredentials(username, password);
                // Runs doInBackground on a worker thread with this.params as its only argument.
                taskRequest.execute(this.params);
            }

        } else {
            // The dialog needs a context to show in, and its OK button only closes it.
            if (context != null) {
                AndroidApplication.buildAlertDialog(context, "Thông báo", "Vui lòng kiểm tra lại internet").setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface thisdialog, int which) {

                    }
                }).show();
            }
            // The callback is told of the failure whether or not a dialog was shown.
            callback.onError("Vui lòng kiểm tra lại, kết nối Internet");
        }
    }

    /**
     * Blocks the calling thread until the whole reply has been read.
     */
    public final JSONObject executeSync() throws Exception {
        // Returned unchanged, as an empty object, when no network is available.
        JSONObject json = new JSONObject();
        if (NetworkUtils.isNetworkAvailable(AndroidApplication.getInstance())) {
            String content = "";
            // Basic auth is used only when both username and password are non-empty, the same test
            // ApiRequest and ApiTask apply.
            if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(password)) {
                if (transport != null)
                    content = transport.sendWithAuth(params, username, password);
                else
                    content = HttpHelper.postFormWithAuth(params, username, password);
            } else {
                if (transport != null)
                    content = transport.send(params);
                else
                    content = HttpHelper.postForm(params);
            }
            // Throws if the reply is empty or not JSON.
            json = new JSONObject(content);
        } else {
            if (context != null) {
                AndroidApplication.buildAlertDialog(context, "Thông báo", "Vui lòng kiểm tra lại internet").setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface thisdialog, int which) {

                    }
                }).show();
            }
        }
        return json;
    }

}
