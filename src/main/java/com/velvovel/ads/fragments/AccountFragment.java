/*
 * Shows the user's balance, lets the user pick a telco and a denomination to request a card, and
 * lists past cards. loadData writes to views that initViews looks up, so initViews must run first.
 * The views and the adapter are package-private so GetCardClickListener, GetCardCallback and
 * CardResultDialogListener in this package can read and update them.
 */
package com.velvovel.ads.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvovel.ads.R;
import com.velvovel.ads.adapters.HistoryCardAdapter;
import com.velvovel.constants.AdConstants;
import com.lordeza.fragments.BaseFragment;

public final class AccountFragment extends BaseFragment {

	TextView balanceText;

	Spinner telcoSpinner;

	Spinner denominationSpinner;

	Button getCardButton;
	
	private ListView historyList;
	
	HistoryCardAdapter historyAdapter;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_account;
	}

	@Override
	public void loadData() {
		// The listener keeps this fragment so it can read the spinners at click time.
		getCardButton.setOnClickListener(new GetCardClickListener(this));

		balanceText.setText("Bạn kiếm được: "
				+ AdConstants.userInfo.getMoneyString() + " VND");

		// A fresh adapter is made on each call and replaces the list's previous one before loading
		// starts.
		historyAdapter = new HistoryCardAdapter(getActivity());
		historyList.setAdapter(historyAdapter);
		historyAdapter.load();
	}

	@Override
	public void initViews(View v) {
		balanceText = (TextView) v.findViewById(R.id.fragment_apps_txtAccount);
		telcoSpinner = (Spinner) v.findViewById(R.id.fragment_account_spnTelco);

		denominationSpinner = (Spinner) v.findViewById(R.id.fragment_account_spnDenomination);

		getCardButton = (Button) v.findViewById(R.id.fragment_account_btnGetCard);
		
		historyList = (ListView)v.findViewById(R.id.fragment_account_lvHistoryCard);
	}
	
}
