/*
 * Builds a getCard request from the account screen's current spinner choices and starts it in a
 * RequestTask. The same GetCardCallback goes both to the CardResponseHandler and to execute, and
 * it drives the button's visibility and the result dialog.
 */
package com.velvovel.ads.fragments;

import android.view.View;

import com.velvovel.constants.AdConstants;
import com.velvovel.controllers.CardResponseHandler;
import com.velvovel.controllers.RequestTask;
import com.lordeza.api.ApiCallback;
import com.lordeza.api.ApiParams;
import com.lordeza.entity.AndroidApplication;

final class GetCardClickListener implements View.OnClickListener {
	final AccountFragment fragment;

	GetCardClickListener(AccountFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		// Spinner items become text by concatenation, so a null selection gives "null".
		String denomination = fragment.denominationSpinner.getSelectedItem() + "";
		String telco = fragment.telcoSpinner.getSelectedItem() + "";
		int userId = AdConstants.userInfo.getId();
		// The denomination must be an integer string; "50000" parses to 50000, while anything else
		// throws NumberFormatException before a request is sent.
		int price = Integer.parseInt(denomination);
		
		ApiCallback callback = new GetCardCallback(this);
		ApiParams params = new ApiParams();
		params.addParam("cmd", "getCard");
		// The "params" value lists the keys added after it, in order.
		params.addParam("params", "userId,imei,telco,denomination");
		params.addParam("userId", userId + "");
		params.addParam("imei", AndroidApplication.getInstance().getDeviceId2());
		params.addParam("telco", telco);
		params.addParam("denomination", price + "");
		new RequestTask(params, new CardResponseHandler(callback)).execute(callback);
	}
}
