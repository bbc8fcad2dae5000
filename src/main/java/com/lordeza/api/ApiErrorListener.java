/*
 * Abstract Volley error listener type, subclassed to supply onErrorResponse.
 */
package com.lordeza.api;

import com.android.volley.Response;

public abstract class ApiErrorListener implements Response.ErrorListener {

}
