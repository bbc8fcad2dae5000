package com.velvovel.controllers;

import com.lordeza.api.ApiCallback;

/**
 * Reply of getCard: the card text on success, the balance updated from Money.
 */
public final class CardResponseHandler extends CallbackWrapper {
	/**
	 * Handles the reply exactly as CallbackWrapper does; only the type differs.
	 */
	public CardResponseHandler(ApiCallback callback) {
		super(callback);
	}
}
