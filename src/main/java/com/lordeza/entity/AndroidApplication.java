/*
 * Sets up shared app services when the process starts: it keeps a static instance, reads the
 * api.config asset into an ApiConfig, initialises PrefsHelper, and builds a Volley RequestQueue
 * with a disk cache plus an ImageLoader backed by a small memory cache. fetchConfig makes a
 * blocking getConfig call and fills the static appConfig, latestVersion and forceUpdate fields
 * plus senderId. checkForUpdate then reads those fields and, when the installed version code is
 * lower, shows a dialog that opens the config's urlApp. registerGcm needs senderId from one of
 * those two methods, and registerDevice sends a GCM id to the server.
 */
package com.lordeza.entity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.LruCache;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gcm.GCMRegistrar;
import com.lordeza.api.ApiCallback;
import com.lordeza.api.ApiCaller;
import com.lordeza.api.ApiConfig;
import com.lordeza.api.ApiParams;
import com.lordeza.api.ApiResponseListener;
import com.lordeza.api.ConfigReader;

import java.io.File;

import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class AndroidApplication extends Application {
	/**
	 * Assigned in onCreate, so getInstance returns null before the Application has been created.
	 */
	private static AndroidApplication instance;
	/**
	 * Integer version code kept as text; "0" means no update is offered until fetchConfig replaces
	 * it.
	 */
	public static String latestVersion = "0";
	public static JSONObject appConfig = null;
	private static ApiConfig apiConfig;
	/**
	 * Only fetchConfig or checkForUpdate sets this, so one of them must run before registerGcm.
	 */
	private String senderId;
	/**
	 * A value of 1 makes the update dialog non-cancelable, and any other value makes it
	 * cancelable; the default of 1 stays when the config has no forceUpdate key.
	 */
	public static int forceUpdate = 1;
	
	private ImageLoader imageLoader;

	private RequestQueue requestQueue;
	private Cache diskCache;
	private PrefsHelper prefs;

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;

		// prefs is assigned after readConfig, so a missing or unreadable api.config leaves both
		// apiConfig and prefs null, and getPrefs then returns null.
		try {
			apiConfig = new ConfigReader().readConfig(instance.getAssets().open(
					"api.config"));
			
			prefs = PrefsHelper.init(this);
		} catch (Exception e) {
			Log.d("Api", "Api: not get config");
		}

		File cacheDir = new File(instance.getCacheDir(), "images");
		cacheDir.mkdirs();

		diskCache = new DiskBasedCache(cacheDir);
		requestQueue = new RequestQueue(diskCache, new BasicNetwork(
				new HurlStack()));
		imageLoader = new ImageLoader(requestQueue, imageCache);

		// Requests added through getRequestQueue are dispatched only once start has run.
		requestQueue.start();
	}

	public final PrefsHelper getPrefs() {
		return prefs;
	}

	public final ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * This field initialiser runs at construction, before onCreate, so the cache already exists
	 * when the ImageLoader is built. LruCache's default sizeOf counts entries, so it holds at most
	 * ten bitmaps keyed by URL and evicts the least recently used one.
	 */
	private ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
		private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
				10);

		public void putBitmap(String url, Bitmap bitmap) {
			cache.put(url, bitmap);
		}

		public Bitmap getBitmap(String url) {
			return cache.get(url);
		}
	};

	public static JSONObject getAppConfig() {
		return appConfig;
	}

	/**
	 * Sends a registerDevice command. The "params" entry lists the names of the fields that
	 * follow, and platform is fixed at 1. The local callback ignores every outcome, so the
	 * response is only logged, and a malformed response reaches the empty onError.
	 */
	public final void registerDevice(String gcmId) {
		final ApiCallback callback = new ApiCallback() {

			@Override
			public void onSuccess(Object results) {

			}

			@Override
			public void onError(String message) {

			}

			@Override
			public void onStart() {

			}
		};

		ApiParams params = new ApiParams();
		params.addParam("cmd", "registerDevice");
		params.addParam("params", "gcmid,deviceid,platform");
		params.addParam("gcmid", gcmId);
		params.addParam("deviceid", getDeviceId2());
		params.addParam("platform", "1");

		new ApiCaller(params, new ApiResponseListener() {

			@Override
			public void onSuccess(JSONObject responseObject) {
				try {
					Log.d("GCM", responseObject.toString());
					System.out.print("GCM: " + responseObject.toString());
					responseObject.getInt("code");
				} catch (Exception e) {
					callback.onError(e.getMessage());
				}
			}
		}) {

		}.execute(callback);
	}

	public final void registerGcm() {
		final String regId = GCMRegistrar.getRegistrationId(this);
		// An empty id means the device is not registered yet; GCMRegistrar.register is
		// asynchronous, so the new id is delivered later and is not returned here.
		if (regId.equals("")) {
			GCMRegistrar.register(this, senderId);
		}
	}

	public static ApiParams createApiParams() {
		return new ApiParams(apiConfig);
	}

	public static AndroidApplication getInstance() {
		return instance;
	}

	public final String getDeviceId2() {
		final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public final RequestQueue getRequestQueue() {
		return requestQueue;
	}

	/**
	 * Does nothing until fetchConfig has set appConfig. For example, with installed versionCode 5
	 * and latestVersion "7", the dialog is shown. A non-numeric version throws, and the catch
	 * below prints it without showing a dialog.
	 */
	public final void checkForUpdate(Context context) {
		try {
			if (appConfig != null) {

				senderId = appConfig.getJSONObject("applicationInfo")
						.getString("sender_id");

				// check latest version
				PackageInfo pInfo = context.getPackageManager().getPackageInfo(
						getPackageName(), 0);
				int versionCode = pInfo.versionCode;
				int latestVersionCode = Integer.parseInt(latestVersion);

				if (versionCode < latestVersionCode) {

					String descriptionUpdate = appConfig
							.getString("descriptionUpdate");
					final String url = appConfig.getString("urlApp");

					AlertDialog.Builder builder = createAlertDialog(context,
							"Thông báo", descriptionUpdate, forceUpdate == 1 ? false
									: true).setNeutralButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent browse = new Intent(
											Intent.ACTION_VIEW, Uri.parse(url));
									// OK opens urlApp with ACTION_VIEW, which normally goes to a
									// browser or store handler.
									context.startActivity(browse);
								}
							});
					builder.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static AlertDialog.Builder createAlertDialog(Context context,
			String title, String message, Boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(cancelable);
		builder.setMessage(message);
		builder.setTitle(title);
		return builder;
	}

	public static AlertDialog.Builder buildAlertDialog(Context context,
			String title, String message) {
		// Dialogs built through this public helper are always cancelable.
		return createAlertDialog(context, title, message, true);
	}

	/**
	 * Any package the PackageManager resolves counts as installed; only NameNotFoundException
	 * yields false.
	 */
	public final boolean isPackageInstalled(String packageName) {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * executeSync blocks on the network, so this must run off the main thread, as DataLoader does
	 * from loadInBackground. appConfig is assigned before sender_id and version are read, so if
	 * either is missing the new config stays stored while onError fires and null is returned.
	 */
	public final JSONObject fetchConfig(final ApiCallback callback) {
		ApiParams params = new ApiParams();
		params.addParam("cmd", "getConfig");

		try {
			JSONObject obj = new ApiCaller(params){}.executeSync();
			appConfig = obj;
			senderId = appConfig.getJSONObject("applicationInfo").getString(
					"sender_id");
			latestVersion = obj.getString("version");
			// forceUpdate is optional; when it is absent, the previous value (initially 1) is
			// kept.
			try{
				forceUpdate = obj.getInt("forceUpdate");
			}
			catch (Exception e) {
				
			}
			callback.onSuccess(obj);
			return obj;
		} catch (Exception e) {
			callback.onError(e.getMessage());
			return null;
		}
	}

	/**
	 * Returns true if any single Build field matches a known emulator pattern.
	 */
	public static Boolean isEmulator() {
		return android.os.Build.FINGERPRINT.startsWith("generic")
				|| android.os.Build.FINGERPRINT.startsWith("unknown")
				|| android.os.Build.MODEL.contains("google_sdk")
				|| android.os.Build.MODEL.contains("Emulator")
				|| android.os.Build.MODEL.contains("Android SDK built for x86")
				|| android.os.Build.MANUFACTURER.contains("Genymotion")
				|| android.os.Build.HARDWARE.contains("unknown")
				|| (android.os.Build.BRAND.startsWith("generic") && android.os.Build.DEVICE
						.startsWith("generic"))
				|| "google_sdk".equals(android.os.Build.PRODUCT);
	}
	
}
