/*
 * Builds offer wall requests as ApiParams, each naming its server command in cmd and listing in
 * params the keys that follow. registerUser waits for its reply on the calling thread and stores
 * the user in AdConstants.userInfo. sendInstall and sendInstallState send and return at once, and
 * their replies go to a CallbackWrapper. InstallResponseHandler and the wrappers write into
 * AdConstants.userInfo, so they rely on registerUser having succeeded first.
 */
package com.velvovel.controllers;

import com.lordeza.api.ApiCallback;
import com.lordeza.api.ApiCaller;
import com.lordeza.api.ApiParams;
import com.lordeza.api.ApiResponseListener;
import com.lordeza.utl.JsonMapper;
import com.velvovel.ads.entity.UserInfo;
import com.velvovel.constants.AdConstants;

import org.json.JSONObject;

/**
 * Offer wall calls: the user, installs and answers.
 */
public final class AdController {
	/**
	 * Discards every outcome; used where a reply matters only for its side effects on the user.
	 */
	private static final ApiCallback ignoreCallback = new ApiCallback() {
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(Object obj) {
		}

		@Override
		public void onError(String errMsg) {
		}
	};

	/**
	 * Blocking call: keeps the registered user in AdConstants.userInfo before the callback runs.
	 */
	public static void registerUser(String deviceId, ApiCallback callback) {
		ApiParams params = new ApiParams();
		params.addParam("cmd", "registerUser");
		params.addParam("params", "deviceId");
		params.addParam("deviceId", deviceId);
		try {
			JSONObject response = new ApiCaller(params) {
			}.executeSync();
			// Code 0 means success; any other code passes the server's message to onError.
			if (response.getInt("code") == 0) {
				AdConstants.userInfo = JsonMapper.fromJson(UserInfo.class, response.getJSONObject("data"));
				callback.onSuccess(AdConstants.userInfo);
			} else {
				callback.onError(response.getString("message"));
			}
		} catch (Exception e) {
			// Network or parsing failures, including a missing code or data key, also end in
			// onError.
			callback.onError(e.getMessage());
		}
	}

	public static void sendInstall(int userId, int advId, int source) {
		ApiParams params = new ApiParams();
		params.addParam("cmd", "sendInstall");
		params.addParam("params", "userId,advId,source");
		params.addParam("userId", userId + "");
		params.addParam("advId", advId + "");
		params.addParam("source", source + "");
		// The CallbackWrapper still applies a Money field from the reply to the current user,
		// though the outcome itself is ignored.
		new RequestTask(params, new CallbackWrapper(ignoreCallback)).execute(ignoreCallback);
	}

	public static void sendInstallState(int userId, int advId, int action) {
		ApiParams params = new ApiParams();
		params.addParam("cmd", "sendInstallState");
		params.addParam("params", "userId,advId,action");
		params.addParam("userId", userId + "");
		params.addParam("advId", advId + "");
		params.addParam("action", action + "");
		new RequestTask(params, new CallbackWrapper(ignoreCallback)).execute(ignoreCallback);
	}

	public static final class InstallRequest extends ApiCaller {
		public InstallRequest(ApiParams params, ApiResponseListener responseListener) {
			super(params, responseListener);
		}
	}

	/**
	 * Keeps today's installs, whether one more is allowed and the server's message on the current
	 * user, which the caller then reads.
	 */
	public static final class InstallResponseHandler extends ApiResponseListener {
		private final ApiCallback callback;

		public InstallResponseHandler(ApiCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onSuccess(JSONObject result) {
			try {
				if (result.getInt("code") != 0) {
					callback.onError(result.getString("message"));
					return;
				}
				// A reply that arrives before registration finds userInfo null, and the catch
				// below turns that into onError.
				AdConstants.userInfo.setInstalled(result.getInt("installed"));
				AdConstants.userInfo.setAllowSetup(result.getBoolean("allowSetup"));
				// optString gives an empty message when the key is missing, instead of throwing as
				// getInt and getBoolean do.
				AdConstants.userInfo.setMessage(result.optString("message"));
			} catch (Exception e) {
				callback.onError(e.getMessage());
				return;
			}
			// Called outside the try, so an exception thrown by the callback itself is not
			// reported back as onError.
			callback.onSuccess(result);
		}
	}

	public static final class ConfirmRequest extends ApiCaller {
		public ConfirmRequest(ApiParams params, ApiResponseListener responseListener) {
			super(params, responseListener);
		}
	}

	/**
	 * Reply of confirmAnswer: what was earned on success, the balance updated from Money.
	 */
	public static final class ConfirmResponseHandler extends CallbackWrapper {
		public ConfirmResponseHandler(ApiCallback callback) {
			super(callback);
		}
	}
}
