/*
 * Shows a full-screen tabbed dialog with an apps tab and an account tab, where each tab's content
 * is a child fragment swapped into one container. Views are bound in onCreateView, and
 * onActivityCreated then sets up the tab host, wires the apps fragment's setup and confirm
 * callbacks, and adds the tabs. The setup callback asks the server for today's install data and,
 * if the user is allowed, opens the ad link in another app. The confirm callback checks that the
 * ad's package is installed, launches it and opens ConfirmDialog. State passes through
 * AdConstants: userInfo gates setup, and currentAdvertise hands the chosen ad to ConfirmDialog.
 */
package com.velvovel.ads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabContentFactory;
import android.widget.TextView;

import java.util.ArrayList;

import com.velvovel.ads.adapters.AdvertiseAdapter.OnAdvertiseActionListener;
import com.velvovel.ads.entity.Advertise;
import com.velvovel.ads.entity.TabInfo;
import com.velvovel.ads.fragments.AccountFragment;
import com.velvovel.ads.fragments.AppsFragment;
import com.velvovel.constants.AdConstants;
import com.velvovel.controllers.AdController;
import com.velvovel.controllers.AdController.InstallRequest;
import com.velvovel.controllers.AdController.InstallResponseHandler;
import com.lordeza.api.ApiCallback;
import com.lordeza.api.ApiParams;
import com.lordeza.entity.AndroidApplication;

public final class AdSetupDialog extends DialogFragment implements
		TabHost.OnTabChangeListener {
	/**
	 * Bound in onCreateView, which the fragment lifecycle runs before onActivityCreated, so the
	 * setup code there can use it.
	 */
	private TabHost tabHost;
	private ImageView closeButton;
	/**
	 * Tabs in the order they were added; onTabChanged uses the numeric tab tag as an index into
	 * this list, so a tab's id must equal its position.
	 */
	private ArrayList<TabInfo> entries = new ArrayList<TabInfo>();

	/**
	 * Request codes are passed to startActivityForResult on the host activity, so results arrive
	 * in that activity's onActivityResult, not in this fragment.
	 */
	public static int requestCodeAdLink = 100;
	public static int requestCodeDefault = 101;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A TabHost taken from a layout rather than a TabActivity must have setup() called before
		// any tab is added.
		tabHost.setup();

		AppsFragment appsFragment = new AppsFragment();
		appsFragment.setOnSetupListener(new OnAdvertiseActionListener() {
			@Override
			public void onAction(final Advertise advertise) {
				// The setup flow first asks for today's install data; the dialog only appears once
				// that call succeeds; an error is shown in an alert.
				ApiCallback apiRequestCallback = new ApiCallback() {
					@Override
					public void onSuccess(Object responseObj) {
						// Quiz ads get the quiz text; every other type gets the default text.
						final String message = advertise
								.getType() == AdConstants.quizType ? AdConstants.quizMessage
								: AdConstants.defaultMessage;
						// When setup is not allowed, the user sees the message carried in userInfo
						// instead, and OK closes the whole setup dialog.
						if (AdConstants.userInfo.getAllowSetup()) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());
							builder.setCancelable(false);
							builder.setTitle("Thông báo");
							builder.setMessage(message);
							builder.setNeutralButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Stored globally so that later screens, such as
											// ConfirmDialog, can read the ad without it being
											// passed to them.
											AdConstants.currentAdvertise = advertise;
											int rCode = requestCodeDefault;
											// install-type ads report the install and use the ad-link request code
											if (advertise.getType() == AdConstants.installType) {
												rCode = requestCodeAdLink;
												AdController.sendInstall(
														AdConstants.userInfo
																.getId(),
														advertise.getId(),
														AdConstants.installSource);
											}

											Intent i = new Intent(
													Intent.ACTION_VIEW);
											i.setData(Uri.parse(advertise
													.getLink()));
											// Started from the activity, so the result carries
											// rCode (100 for install ads, 101 otherwise) back to
											// it; dismiss() then closes this setup dialog.
											getActivity().startActivityForResult(
													i, rCode);
											dismiss();
										}
									});
							builder.show();
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());
							builder.setCancelable(false);
							builder.setTitle("Thông báo");
							builder.setMessage(AdConstants.userInfo
									.getMessage());
							builder.setNeutralButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dismiss();
										}
									});
							builder.show();
						}
					}

					@Override
					public void onError(String error) {
						// The OK button has no listener, so it only closes the alert and leaves
						// the setup dialog open.
						AndroidApplication.buildAlertDialog(getActivity(), "Thông báo", error).setNeutralButton("OK", null).show();
					}

					@Override
					public void onStart() {
					}
				};

				ApiParams apiParams = new ApiParams();
				apiParams.addParam("cmd", "getInstallToday");
				// "params" names the keys that follow, here only userId; ConfirmDialog uses the
				// same pattern with a comma-separated list.
				apiParams.addParam("params", "userId");
				apiParams.addParam("userId",
						AdConstants.userInfo.getId() + "");
				new InstallRequest(apiParams, new InstallResponseHandler(
						apiRequestCallback)).execute(apiRequestCallback);
			}
		});
		appsFragment.setOnConfirmListener(new OnAdvertiseActionListener() {
			@Override
			public void onAction(final Advertise advertise) {
				// Set before the install check so ConfirmDialog, which reads currentAdvertise in
				// onCreate, shows this ad.
				AdConstants.currentAdvertise = advertise;

				AndroidApplication instance = AndroidApplication.getInstance();
				boolean isInstalled = instance.isPackageInstalled(advertise
						.getPackageName());
				// If the package is missing, only an information alert appears; the user must
				// install the app and confirm again.
				if (!isInstalled) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setCancelable(false);
					builder.setTitle("Thông báo");
					builder.setMessage("Bạn chưa cài ứng dụng, vui lòng cài đặt ứng dụng. Sau đó quay trở lại xác nhận.\n");
					builder.setNeutralButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					builder.show();
				} else {
					String message = "Bạn hãy mở ứng dụng lên để tìm đáp án cho câu hỏi:\n"
							+ advertise.getQuestion()
							+ "\nSau đó quay lại xác nhận câu trả lời để nhận tiền thưởng.";
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setCancelable(false);
					builder.setTitle("Thông báo");
					builder.setMessage(message);
					builder.setNeutralButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent launchIntent = getActivity()
											.getPackageManager()
											.getLaunchIntentForPackage(
													advertise.getPackageName());
									// getLaunchIntentForPackage returns null for a package with no
									// launcher activity; then only the confirm dialog opens.
									if (launchIntent != null) startActivity(launchIntent);

									// Shown right after the app is launched, so the answer form is
									// waiting when the user comes back.
									new ConfirmDialog(AdSetupDialog.this,
											getActivity()).show();
								}
							});
					builder.show();
				}
			}
		});

		// Ids 0 and 1 match the positions these TabInfo entries get in entries, which onTabChanged
		// relies on.
		addTab(new TabInfo(0, "Apps", appsFragment));
		addTab(new TabInfo(1, "Tài khoản", new AccountFragment()));

		tabHost.setOnTabChangedListener(this);

		// The Apps fragment is already in the container, because each addTab call ran
		// onTabChanged("0").
		tabHost.setCurrentTab(0);

		// This image is the only way to close the dialog, because onCreateDialog made it
		// non-cancelable.
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// DialogFragment later puts the view from onCreateView into this dialog in its own
		// onActivityCreated, replacing this empty layout.
		RelativeLayout contentLayout = new RelativeLayout(getActivity());
		contentLayout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentLayout);
		// The window fills the screen with a transparent background, so only the inflated layout
		// is visible.
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The back key and touches outside the window do not close the dialog.
		dialog.setCancelable(false);

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dialog_adsetup, null);
		tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
		closeButton = (ImageView) rootView
				.findViewById(R.id.dialog_adsetup_imgClose);
		return rootView;
	}

	private void addTab(TabInfo tabInfo) {
		View tabView = LayoutInflater.from(getActivity()).inflate(
				R.layout.tab, null);
		TextView tabTextView = (TextView) tabView.findViewById(R.id.tab_text);
		tabTextView.setText(tabInfo.title);

		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabInfo.id + "");
		tabSpec.setIndicator(tabView);
		// The factory yields only an empty view; the visible content is the fragment placed into
		// realtabcontent.
		tabSpec.setContent(new TabViewFactory(getActivity()));
		entries.add(tabInfo);
		tabHost.addTab(tabSpec);
		// Each call shows tab 0's fragment, so after both tabs are added the Apps fragment is the
		// one in the container.
		onTabChanged("0");
	}

	@Override
	public void onTabChanged(String tabId) {
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Integer.parseInt turns tag "1" into index 1, the account tab; a tag that does not match
		// a list position would throw.
		TabInfo tabInfo = entries.get(Integer.parseInt(tabId));
		// The child fragment manager makes the tab fragments belong to this dialog; replace swaps
		// out whichever tab fragment was shown before.
		fragmentTransaction.replace(R.id.realtabcontent, tabInfo.fragment);
		fragmentTransaction.commit();
	}

	final class TabViewFactory implements TabContentFactory {

		private final Context context;

		public TabViewFactory(Context context) {
			this.context = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(context);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Selecting index 1 fires onTabChanged("1") through the listener registered in
	 * onActivityCreated, which swaps in AccountFragment.
	 */
	public void showAccountTab(int type) {
		tabHost.setCurrentTab(1);
	}
}
