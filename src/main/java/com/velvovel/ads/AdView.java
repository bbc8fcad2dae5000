/*
 * Runs an ad-offer check on a background thread and, if it passes, shows AdSetupDialog. The check
 * has four steps: an emulator test, an app-info request whose status_advertise must be 1, user
 * registration, and a fetch of up to 100 ads, with the install state reported for each ad
 * installed on the device. The shared result field carries the first failure code from the
 * callbacks to onPostExecute. onActivityResult handles returns from the ad link and the default
 * request. It reports the install state or confirms a click, then reopens the dialog.
 */
package com.velvovel.ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.velvovel.ads.entity.Advertise;
import com.velvovel.constants.AdConstants;
import com.velvovel.controllers.AdController;
import com.velvovel.controllers.AdListRequest;
import com.velvovel.controllers.AppInfoRequest;
import com.velvovel.controllers.CallbackWrapper;
import com.velvovel.controllers.ConfirmClickRequest;
import com.lordeza.api.ApiCallback;
import com.lordeza.api.ApiCaller;
import com.lordeza.api.ApiParams;
import com.lordeza.entity.AndroidApplication;
import com.lordeza.utl.JsonMapper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdView extends AsyncTask<Void, Integer, Integer> {
	private FragmentActivity activity;
  private FragmentManager fragmentManager;
	private OnLoadDataListener onLoadData;
	/**
	 * These are the status codes kept in result and returned by doInBackground; only SUCCESS lets
	 * onPostExecute show the dialog.
	 */
	private static int SUCCESS = 0;
	private static int NOT_SHOWADS = 1;
	private static int REGISTER_FAIL = 2;
	private static int ISVIRTUAL_MACHINE = 3;
	private static int CHECK_ADS_FAIL = 4;
	
	/**
	 * Each step's error callback writes its own code here, and a value left at SUCCESS lets the
	 * next step run.
	 */
	private int result = SUCCESS;
	
	public  AdView(FragmentActivity activity) {
		this.activity = activity;
	  this.fragmentManager = activity.getSupportFragmentManager();
	}
	
	public void setOnLoadData(OnLoadDataListener onLoadData) {
		this.onLoadData = onLoadData;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(onLoadData != null) {
		}
	}

	@Override
	protected Integer doInBackground(Void... voids) {
		// Each step runs only while every earlier step has succeeded
		if(AndroidApplication.isEmulator()) {
		  result = ISVIRTUAL_MACHINE;
		}
		
		if(result == SUCCESS) {
			// This callback only records failure; onSuccess leaves result at SUCCESS.
			ApiCallback callback = new ApiCallback() {
				@Override
				public void onSuccess(Object data) {
				}
				
				@Override
				public void onError(String errorMessage) {
					result = NOT_SHOWADS;
				}
				
				@Override
				public void onStart() {
				}
			};
			
			ApiParams params = new ApiParams();
      params.addParam("cmd", "getApplicationInfo");
      ApiCaller apiCaller = new AppInfoRequest(params);

      try {
        // executeSync blocks the background thread until the reply arrives. Ads are allowed only
        // when code is 0 and info.status_advertise is 1. Any other code passes the server's
        // message to onError, and any exception passes its own message, all ending as NOT_SHOWADS.
        JSONObject response = apiCaller.executeSync();
        if (response.getInt("code") == 0) {
          JSONObject status = response.getJSONObject("info");
          if (status.getInt("status_advertise") == 1) {
            callback.onSuccess(true);
          } else {
            callback.onError("Khong duoc show Ads");
                          }
        } else {
            callback.onError(response.getString("message"));
        }
      } catch (Exception e) {
          callback.onError(e.getMessage());
      }
		}
		
		if(result == SUCCESS) {
			// A failure reported to this callback sets REGISTER_FAIL.
			AdController.registerUser(AndroidApplication.getInstance().getDeviceId2(), new ApiCallback() {
				@Override
				public void onSuccess(Object data) {
				}
				
				@Override
				public void onError(String errorMessage) {
					result = REGISTER_FAIL;
				}
				
				@Override
				public void onStart() {
				}
			});
		}
		
		if(result == SUCCESS) {
			ApiCallback callback = new ApiCallback() {
				@Override
				public void onSuccess(Object data) {
				}
				
				@Override
				public void onError(String errorMessage) {
					result = CHECK_ADS_FAIL;
				}
				
				@Override
				public void onStart() {
				}
			};
			
			ApiParams params = new ApiParams();
      params.addParam("cmd", "getListAdv");
      params.addParam("params", "userId,platform,page,pagesize");
      // userInfo was set by registerUser, as this step runs only after it succeeded.
      params.addParam("userId", AdConstants.userInfo.getId() + "");
      params.addParam("platform", "1");
      params.addParam("page", "1");
      // Only the first page of up to 100 ads is requested, so any ads beyond 100 are not checked.
      params.addParam("pagesize", "100");
      
      ApiCaller apiCaller = new AdListRequest(params);

      try {
      	JSONObject response = apiCaller.executeSync();
        if (response.getInt("code") == 0) {
          JSONArray data = response.getJSONArray("data");
          List<Advertise> items = JsonMapper.fromJsonArray(Advertise.class, data);
          boolean isInstall = false;
          for (Advertise ad : items) {
          	isInstall = AndroidApplication.getInstance().isPackageInstalled(ad.getPackageName());
          	
          	// Only ads whose package is installed on this device are reported; the ad's isInstall
          	// flag chooses the action code sent, and any other flag value sends nothing.
          	if(isInstall) {
          		if(ad.getIsInstall() == AdConstants.installedStatus) {
          			AdController.sendInstallState(AdConstants.userInfo.getId(), ad.getId(), AdConstants.installedAction);
          		} else if(ad.getIsInstall() == AdConstants.notInstalledStatus) {
          			AdController.sendInstallState(AdConstants.userInfo.getId(), ad.getId(), AdConstants.notInstalledAction);
          		}
          	}
          	// Pauses 50 ms after each ad, so a full page of 100 ads adds about 5 seconds to the
          	// task.
          	Thread.sleep(50);
          }
          
          callback.onSuccess(true);
        } else {
          callback.onError(response.getString("message"));
        }
      } catch (Exception e) {
          callback.onError(e.getMessage());
      }
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(onLoadData != null) {
		}
		
		// onPostExecute runs on the main thread, so the dialog can be shown here; any failure code
		// leaves the screen unchanged.
		if (result == SUCCESS && fragmentManager != null) {
      AdSetupDialog dialog = new AdSetupDialog();
      dialog.show(fragmentManager, "AdvSetup");
    }
	}
	
	public static interface OnLoadDataListener {
	}
	
	/**
	 * An AsyncTask instance can be executed only once, so a second call to show on the same object
	 * throws IllegalStateException.
	 */
	public void show() {
		this.execute();
	}
	
	/**
	 * Acts only on AdSetupDialog's two request codes, using the result that the host passes in.
	 */
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		if (requestCode == AdSetupDialog.requestCodeAdLink) {
			// On return from the ad link, this checks whether the advertised package is now
			// installed, reports it if so, and reopens the setup dialog either way.
			boolean isInstall = AndroidApplication.getInstance().isPackageInstalled(AdConstants.currentAdvertise.getPackageName());
    	if(isInstall) {
    		AdController.sendInstallState(AdConstants.userInfo.getId(), AdConstants.currentAdvertise.getId(), AdConstants.notInstalledAction);
    	}
			
			if (fragmentManager != null) {
        AdSetupDialog dialog = new AdSetupDialog();
        dialog.show(fragmentManager, "AdvSetup");
      }
		} else if (requestCode == AdSetupDialog.requestCodeDefault) {
			// Needs AdConstants.currentAdvertise and userInfo to be set before this request code
			// comes back.
			int advertiseId = AdConstants.currentAdvertise.getId();
      int userId = AdConstants.userInfo.getId();
		  // Shows the text from the confirmClick reply in an alert whose OK button reopens the
		  // setup dialog.
		  ApiCallback callback = new ApiCallback() {
				@Override
				public void onSuccess(Object data) {
					String message = (String) data;
					AndroidApplication.buildAlertDialog(activity, "Thông báo", message).setNeutralButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (fragmentManager != null) {
			          AdSetupDialog setupDialog = new AdSetupDialog();
			          setupDialog.show(fragmentManager, "AdvSetup");
			        }
						}
					}).show();
				}
				
				@Override
				public void onError(String errorMessage) {
					// The server's reason is shown the same way, and the setup dialog reopens after it.
					onSuccess(errorMessage);
				}
				
				@Override
				public void onStart() {
				}
			};
			
			ApiParams params = new ApiParams();
			params.addParam("cmd", "confirmClick");
			params.addParam("params", "advId,userId");
			params.addParam("advId", advertiseId + "");
			params.addParam("userId", userId + "");
			
			ConfirmClickRequest request = new ConfirmClickRequest(params, new CallbackWrapper(callback));
			request.execute(callback);
		}
	}
}
