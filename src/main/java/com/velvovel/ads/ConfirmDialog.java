/*
 * Lets the user answer the question tied to the currently selected ad and submits that answer to
 * the server. The ad comes from AdConstants.currentAdvertise, which must be set before the dialog
 * is first shown, as AdSetupDialog does. On submit it checks again that the ad's package is
 * installed, then sends a confirmAnswer request with the ad, user and question ids and the typed
 * answer. On success it shows the server's text, and OK switches the owner to its account tab and
 * closes this dialog.
 */
package com.velvovel.ads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovel.constants.AdConstants;
import com.velvovel.controllers.AdController.ConfirmRequest;
import com.velvovel.controllers.AdController.ConfirmResponseHandler;
import com.lordeza.api.ApiCallback;
import com.lordeza.api.ApiParams;
import com.lordeza.entity.AndroidApplication;

public final class ConfirmDialog extends Dialog {
	/**
	 * The setup dialog that opened this one; after a successful confirmation its account tab is
	 * shown.
	 */
	AdSetupDialog owner;
	private ImageView closeButton;
	private TextView appNameText;
	private TextView questionText;
	EditText answerInput;
	private Button confirmButton;

	public ConfirmDialog(AdSetupDialog adSetupDialog, Context context) {
		super(context);
		this.owner = adSetupDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, otherwise the request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);

		closeButton = (ImageView) findViewById(R.id.dialog_adsetup_imgClose);
		appNameText = (TextView) findViewById(R.id.dialog_confirm_txtAppName);
		questionText = (TextView) findViewById(R.id.dialog_confirm_txtQuestion);
		answerInput = (EditText) findViewById(R.id.dialog_confirm_edtAnswer);
		confirmButton = (Button) findViewById(R.id.dialog_confirm_btnConfirm);

		// Read in onCreate, which runs when the dialog is first shown, so currentAdvertise must be
		// set by then.
		appNameText.setText(AdConstants.currentAdvertise.getTitle());
		questionText.setText(AdConstants.currentAdvertise.getQuestion());

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AndroidApplication instance = AndroidApplication.getInstance();
				// Checked at submit time; when the package is missing, only an alert appears and
				// no request is sent.
				boolean isInstalled = instance
						.isPackageInstalled(AdConstants.currentAdvertise
								.getPackageName());
				if (!isInstalled) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getContext());
					builder.setCancelable(false);
					builder.setTitle("Thông báo");
					builder.setMessage("Bạn chưa cài đặt ứng dụng. Nhấn vào nút cài đặt để cài đặt ứng dụng. Sau đó xác nhận để nhận tiền thưởng. Cảm ơn!");
					builder.setNeutralButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					builder.show();
				} else {
					int advId = AdConstants.currentAdvertise.getId();
					int questionId = AdConstants.currentAdvertise
							.getQuestionId();
					// Sent exactly as typed; an empty answer is still submitted.
					String answer = answerInput.getText().toString();
					ApiCallback apiRequestCallback = new ApiCallback() {

						@Override
						public void onSuccess(Object responseObj) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getContext());
							builder.setCancelable(false);
							builder.setTitle("Bạn nhận được");
							// The success payload is cast to String, so the response handler must
							// deliver the server's message as a String.
							builder.setMessage((String) responseObj);
							builder.setNeutralButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// dismiss() here closes this ConfirmDialog; the setup
											// dialog stays open on its account tab.
											owner.showAccountTab(1);
											dismiss();
										}
									});
							builder.show();
						}

						@Override
						public void onStart() {
						}

						@Override
						public void onError(String error) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getContext());
							builder.setCancelable(false);
							builder.setTitle("Thông báo");
							// Closing the error alert leaves this dialog open, so the user can
							// change the answer and submit again.
							builder.setMessage(error);
							builder.setNeutralButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									});
							builder.show();
						}
					};

					ApiParams apiParams = new ApiParams();
					apiParams.addParam("cmd", "confirmAnswer");
					// Lists the keys that follow, in order; each name matches an addParam key
					// below.
					apiParams.addParam("params", "advId,userId,questionId,answer");
					apiParams.addParam("advId", advId + "");
					apiParams.addParam("userId", AdConstants.userInfo.getId()
							+ "");
					apiParams.addParam("questionId", questionId + "");
					apiParams.addParam("answer", answer);
					new ConfirmRequest(apiParams,
							new ConfirmResponseHandler(apiRequestCallback))
							.execute(apiRequestCallback);
				}
			}
		});

	}
}
