/*
 * Robolectric tests that start the app against the test server inherited from AppTest, and check
 * start-up, the forced update dialog and push handling. Each test builds SplashActivity and waits
 * with idleUntil for background work. It then checks views, dialog shadows or what the server
 * recorded. Push messages skip the real push channel: push builds GCMIntentService with a RECEIVE
 * intent and handles it at once. The push test depends on order, because the second start must
 * find the message left by the first push.
 */
package com.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.google.android.gcm.GCMRegistrar;
import com.lordeza.entity.AndroidApplication;
import com.mobile.activity.SplashActivity;
import com.mobile.fivesonline.GCMIntentService;
import com.mobile.fivesonline.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1 to 3: the start, the update check and push messages. */
public class StartTest extends AppTest {
    @Test
    public void startLoadsConfigAndShowsVideos() throws Exception {
        SplashActivity activity = startApp();
        assertEquals("123456789012", AndroidApplication.getAppConfig().getJSONObject("applicationInfo").getString("sender_id"));
        ListView list = activity.findViewById(R.id.fragment_listvideo_lvList);
        // The list fills in the background, so asserting the count straight after start would race
        // the load.
        idleUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    public void offlineStartShowsMessageAndLoadsNothing() throws Exception {
        // With no active network the app must treat itself as offline before the activity is
        // built.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Vui lòng kiểm tra lại, kết nối Internet", pressOk());
        // A null list view means the video list layout was never inflated.
        assertNull(activity.findViewById(R.id.fragment_listvideo_lvList));
        // No recorded commands means the app sent no API call at all while offline.
        assertTrue(server.commands.isEmpty());
    }

    @Test
    public void newerForcedVersionShowsUpdateThatCannotBeDismissed() throws Exception {
        // The config is changed before startApp so that the app's first config request already
        // sees the raised version and the forceUpdate flag.
        server.data.getJSONObject("config").put("version", "2").put("forceUpdate", 1);
        startApp();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(server.data.getJSONObject("config").getString("descriptionUpdate"), shadowOf(dialog).getMessage());
        // The dialog must not be cancelable, so Back cannot dismiss a forced update.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void pushRegistersDeviceAndMessagesMakeNotifications() throws Exception {
        startApp();
        runStartedServices();
        idleUntil(() -> !server.devices.isEmpty());
        // The server stores the device under this device id, and the stored value must equal the
        // registration id kept on the device.
        assertEquals(GCMRegistrar.getRegistrationId(app), server.devices.get("356938035643809"));

        // One push of Type 1 without a Url and one of Type 2 with a Url; the loop below expects
        // the Url one to open the link and the other to open SplashActivity.
        push(new JSONObject().put("Title", "Tin mới").put("Content", "Video mới đã có").put("Url", "").put("Type", 1));
        push(new JSONObject().put("Title", "Khuyến mãi").put("Content", "Xem ngay").put("Url", "https://example.com/km").put("Type", 2));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            Intent target = shadowOf(n.contentIntent).getSavedIntent();
            // Notification order is not assumed, so the title tells them apart.
            if ("Khuyến mãi".equals(shadowOf(n).getContentTitle().toString())) {
                assertEquals("https://example.com/km", target.getDataString());
            } else {
                assertEquals(SplashActivity.class.getName(), target.getComponent().getClassName());
            }
        }

        // A second start must show the first push's Content in a dialog, so that message is kept
        // between starts.
        startApp();
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(saved);
        assertEquals("Video mới đã có", shadowOf(saved).getMessage());
    }

    private void push(JSONObject payload) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("payload", payload.toString());
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
    }
}
