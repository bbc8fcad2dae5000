/*
 * Volley success listener that dismisses any attached progress dialog and then passes the JSON to
 * the subclass's onSuccess; ApiTask calls handleResponse directly and takes the same path.
 */
package com.lordeza.api;

import android.app.ProgressDialog;

import com.android.volley.Response;

import org.json.JSONObject;

public abstract class ApiResponseListener implements Response.Listener<JSONObject> {
    /**
     * Set by ApiRequestBuilder when it shows a progress dialog, and null otherwise.
     */
    ProgressDialog progressDialog;

    @Override
    public final void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public final void handleResponse(JSONObject response) {
        if (progressDialog != null)
            progressDialog.dismiss();
        onSuccess(response);
    }

    public abstract void onSuccess(JSONObject result);
}
