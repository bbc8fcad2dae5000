/*
 * Handles callbacks from the GCM client library. A new registration id is handed to the
 * application's registerDevice. For each incoming message, the "payload" extra is parsed as JSON
 * and shown as a notification that opens SplashActivity.
 */
package com.mobile.fivesonline;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.mobile.activity.SplashActivity;
import com.lordeza.entity.AndroidApplication;
import com.lordeza.entity.NotificationHelper;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {
  @Override
  protected void onError(Context context, String registrationId) {
  }

  @Override
  public void onRegistered(Context context, String registrationId) {
    Log.i("GCMIntentService", "Device registered: regId = " + registrationId);
    AndroidApplication.getInstance().registerDevice(registrationId);
  }

  @Override
  protected void onMessage(Context context, Intent data) {
    String payload = data.getStringExtra("payload");
    Log.i("GCMIntentService", "payload: " + payload);

    // A payload that is not valid JSON makes the JSONObject constructor throw; the exception is
    // caught and no notification is shown.
    try {
      JSONObject jsonObject = new JSONObject(payload);
      new NotificationHelper<>(context, SplashActivity.class, R.drawable.ic_launcher, jsonObject)
          .showNotification();
    } catch (Exception e) {
    }
  }

  @Override
  protected void onUnregistered(Context context, String registrationId) {
    Log.i("GCMIntentService", "Device unregistered: regId = " + registrationId);
  }
}
