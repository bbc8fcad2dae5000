package com.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.lordeza.api.ConfigReader;
import com.lordeza.entity.AndroidApplication;
import com.mobile.activity.SplashActivity;
import com.mobile.fivesonline.GCMIntentService;
import com.mobile.server.ApiServer;

import java.io.FileInputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the tests and the start: the application from the manifest, a device with an id, and the
 * stand-in server of stubs/ on the port of assets/api.config.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AndroidApplication app;
    protected ApiServer server;

    @Before
    public void setUpDevice() throws Exception {
        app = (AndroidApplication) RuntimeEnvironment.getApplication();
        // registerUser sends a device id; this permission and this id give the app one to read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        // The server listens on the port from the same config file the app reads, so the app
        // reaches it without changes.
        server = ApiServer.start(new ConfigReader().readConfig(new FileInputStream("assets/api.config")));
    }

    @After
    public void stopServer() {
        // Each test starts its own server, and stopping it frees the port for the next test.
        server.stop();
    }

    /** Runs the main looper until done holds, for 10 s at most. */
    protected static void idleUntil(BooleanSupplier done) {
        // On timeout this returns quietly, so callers must assert afterwards.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the queued main-thread work; the sleep gives the server and background
            // tasks time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Plays the device's part for the services the app started: runs each as the system would. */
    protected void runStartedServices() {
        Intent intent;
        // Services started by one of these runs are picked up too, until none remain.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
        }
    }

    /** Starts the app as the launcher does and waits until the offer wall's checks are done. */
    protected SplashActivity startApp() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> {
            // Read by the field name adView, so renaming that field breaks this. It is set only
            // after the config loads, and the wall is ready once its task has FINISHED.
            AsyncTask<?, ?, ?> wall = ReflectionHelpers.getField(activity, "adView");
            return wall != null && wall.getStatus() == AsyncTask.Status.FINISHED;
        });
        return activity;
    }

    /** Puts an app with a launcher activity on the device. */
    protected void installApp(String packageName) {
        // Any activity name works here. The launcher filter is what makes the app show up as
        // installed.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Runs the action, waits for a new alert dialog, presses its OK and returns its message. */
    protected static String okOnAlertAfter(Runnable action) {
        // Compared by identity, so a dialog that was already open does not count.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        // If no new dialog appears within 10 s, OK is pressed on the earlier one.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return pressOk();
    }

    /** Presses OK on the latest alert dialog and returns its message. */
    protected static String pressOk() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // These alerts use the neutral button as OK, as in SplashActivity.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // One idle pass runs whatever the click queued.
        idleUntil(() -> true);
        return message;
    }
}
