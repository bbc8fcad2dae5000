/*
 * A plain ApiCaller taking request params and the listener that gets the reply.
 */
package com.velvovel.controllers;

import com.lordeza.api.ApiCaller;
import com.lordeza.api.ApiParams;
import com.lordeza.api.ApiResponseListener;

public final class RequestTask extends ApiCaller {
	public RequestTask(ApiParams params, ApiResponseListener responseListener) {
		super(params, responseListener);
	}
}
