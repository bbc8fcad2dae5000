/*
 * Runs when the card result dialog's OK button is pressed. It refreshes the balance label and puts
 * the received card text at the top of the history list. It writes straight to the fragment's
 * package-private fields, so the views and the adapter must already be set up.
 */
package com.velvovel.ads.fragments;

import android.content.DialogInterface;

import com.velvovel.constants.AdConstants;
import com.velvovel.ads.entity.HistoryCard;

final class CardResultDialogListener implements DialogInterface.OnClickListener {
	final AccountFragment fragment;
	private final String content;

	CardResultDialogListener(AccountFragment fragment, String content) {
		this.fragment = fragment;
		this.content = content;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.balanceText.setText("Bạn kiếm được: " + AdConstants.userInfo.getMoneyString() + " VND");
		
		HistoryCard card = new HistoryCard();
		card.setContent(content);
		
		// The item is inserted at index 0 so the newest card comes first, and the notify is needed
		// for the list to redraw with it.
		fragment.historyAdapter.getItems().add(0, card);
		fragment.historyAdapter.notifyDataSetChanged();
	}
}
