/*
 * Shows the balance and the paged advertisement list, forwarding setup and confirm actions to
 * listeners the host supplies. loadData copies the listeners into the adapter it creates, so they
 * must be set before loadData. A later setter call does not reach an adapter that already exists.
 */
package com.velvovel.ads.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovel.ads.R;
import com.velvovel.ads.adapters.AdvertiseAdapter;
import com.velvovel.ads.adapters.AdvertiseAdapter.OnAdvertiseActionListener;
import com.velvovel.constants.AdConstants;
import com.lordeza.fragments.BaseFragment;

public final class AppsFragment extends BaseFragment { 
	private static int pageIndex = 1;
	
	private AdvertiseAdapter appsAdapter;
	
	private ListView appsList;
	
	private TextView balanceText;
	
	/**
	 * Passed to the adapter in loadData; if it is null, setup clicks do nothing.
	 */
	private OnAdvertiseActionListener onSetupListener;
	
	private OnAdvertiseActionListener onConfirmListener;
	
	@Override
	public final int getLayoutId() {
		return R.layout.fragment_apps;
	}

	public final void setOnSetupListener(OnAdvertiseActionListener onSetupListener){
		this.onSetupListener = onSetupListener;
	}
	
	public final void setOnConfirmListener(OnAdvertiseActionListener onConfirmListener){
		this.onConfirmListener = onConfirmListener;
	}
	
	@Override
	public final void loadData() {
		balanceText.setText("Bạn kiếm được: " + AdConstants.userInfo.getMoneyString() + " VND");
		
		// A new adapter on each call picks up the listeners current at that moment.
		appsAdapter = new AdvertiseAdapter(getActivity());
		appsAdapter.setSetupListener(onSetupListener);
		appsAdapter.setConfirmListener(onConfirmListener);
		appsList.setAdapter(appsAdapter);
		appsAdapter.load();
	}

	@Override
	public final void initViews(View v) {
		// loadData writes to these views, so this must run before it.
		appsList = (ListView)v.findViewById(R.id.fragment_apps_lvList);
		balanceText = (TextView) v.findViewById(R.id.fragment_apps_txtAccount);
	}
}
