package com.velvovel.controllers;

import com.lordeza.api.ApiCallback;
import com.lordeza.api.ApiResponseListener;
import com.velvovel.constants.AdConstants;

import org.json.JSONObject;

/**
 * Hands the callback the reply's message: onSuccess on code 0, else onError. A reply with Money
 * updates the current user's money first.
 */
public class CallbackWrapper extends ApiResponseListener {
	private final ApiCallback callback;

	public CallbackWrapper(ApiCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(JSONObject result) {
		String message = result.optString("message");
		// A reply with no code counts as -1, so it is treated as an error.
		if (result.optInt("code", -1) != 0) {
			callback.onError(message);
			return;
		}
		if (result.has("Money")) {
			// Money is applied only on success, and userInfo must already be set.
			AdConstants.userInfo.setMoney(result.optInt("Money"));
		}
		callback.onSuccess(message);
	}
}
