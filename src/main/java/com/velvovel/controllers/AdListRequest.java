/*
 * An ApiCaller built from params alone, with no response listener passed.
 */
package com.velvovel.controllers;

import com.lordeza.api.ApiCaller;
import com.lordeza.api.ApiParams;

public final class AdListRequest extends ApiCaller {
	public AdListRequest(ApiParams params) {
		super(params);
	}
}
