/*
 * Base fragment that inflates the layout returned by getLayoutId, passes the view to initViews,
 * and calls loadData once the host activity exists.
 */
package com.lordeza.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {
	public final void showToast(String message) {
		Toast.makeText(this.getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), null);
		initViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// loadData runs after onCreateView, so views set up in initViews are available to it.
		loadData();
	}

	public abstract int getLayoutId();

	public abstract void initViews(View view);

	public abstract void loadData();
}
