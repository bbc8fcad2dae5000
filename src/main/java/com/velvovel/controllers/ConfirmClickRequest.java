/*
 * An ApiCaller built from request params and the ApiResponseListener that receives its reply.
 */
package com.velvovel.controllers;

import com.lordeza.api.ApiCaller;
import com.lordeza.api.ApiParams;
import com.lordeza.api.ApiResponseListener;

public final class ConfirmClickRequest extends ApiCaller {
	public ConfirmClickRequest(ApiParams params, ApiResponseListener responseListener) {
		super(params, responseListener);
	}
}
