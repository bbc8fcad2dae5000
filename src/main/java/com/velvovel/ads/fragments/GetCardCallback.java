/*
 * Follows one card request from the account screen. The get-card button is hidden while the
 * request runs and shown again on both success and error. Success opens a dialog with the result
 * text, and an error shows its message as a toast.
 */
package com.velvovel.ads.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.lordeza.api.ApiCallback;

final class GetCardCallback implements ApiCallback {
	final GetCardClickListener clickListener;

	GetCardCallback(GetCardClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public final void onStart() {
		clickListener.fragment.getCardButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onSuccess(Object result) {
		// The result is cast to String, and any other type throws here.
		String msg = (String)result;
		clickListener.fragment.getCardButton.setVisibility(View.VISIBLE);
		
		AccountFragment thisFragment = clickListener.fragment;
		AlertDialog.Builder alert = new AlertDialog.Builder(thisFragment.getActivity());
		// The dialog cannot be cancelled, so it closes only through OK, which always runs
		// CardResultDialogListener to update the balance and the history.
		alert.setCancelable(false);
		alert.setTitle("Bạn nhận được");
		alert.setMessage(msg);
		alert.setNeutralButton("OK", new CardResultDialogListener(thisFragment, msg));		
		alert.show();
	}

	@Override
	public final void onError(String msg) {
		clickListener.fragment.getCardButton.setVisibility(View.VISIBLE);
		clickListener.fragment.showToast(msg);
	}
}
