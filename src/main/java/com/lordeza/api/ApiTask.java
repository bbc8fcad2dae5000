/*
 * AsyncTask route for API calls. doInBackground posts through the HttpTransport, and onPostExecute
 * parses the returned text as JSON on the UI thread. setMode, setTransport and setCredentials must
 * be called before execute, and onStart runs from onPreExecute.
 */
package com.lordeza.api;

import android.os.AsyncTask;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lordeza.utl.StringUtils;

import org.json.JSONObject;

public class ApiTask extends AsyncTask<ApiParams, Void, Object> {
    private String username, password;
    private ApiErrorListener errorListener;
    private ApiResponseListener responseListener;
    private HttpTransport transport;
    private int mode;

    @Override
    protected Object doInBackground(ApiParams... args) {
        // Only the first ApiParams argument is used.
        ApiParams params = args[0];
        String content = "";
        // Only POST requests are sent through the transport
        if (mode == Request.Method.POST) {
            if (transport != null) {
                if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(password))
                    content = transport.sendWithAuth(params, username, password);
                else
                    content = transport.send(params);
            } else
                content = "";
        }
        // When the mode is not POST or no transport is set, the empty string returned here later
        // becomes a parse error.
        return content;
    }

    @Override
    protected void onPostExecute(Object str) {
        String res = (String) str;
        try {
            // Any exception, whether from parsing or thrown by onSuccess, goes to the error
            // listener with its message.
            JSONObject jsonRes = new JSONObject(res);
            responseListener.handleResponse(jsonRes);
        } catch (Exception ex) {
            this.errorListener.onErrorResponse(new VolleyError(ex.getMessage()));
        }
    }

    public ApiTask(ApiResponseListener responseListener, ApiErrorListener errorListener) {
        this.responseListener = responseListener;
        this.errorListener = errorListener;
    }

    /**
     * Hook for subclasses, which ApiCaller overrides to forward to its callback.
     */
    public void onStart() {

    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setTransport(HttpTransport transport) {
        this.transport = transport;
    }

    public final void setCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    protected void onPreExecute() {
        onStart();
        super.onPreExecute();
    }
}
