package com.mobile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): launches the app as a phone does against the stand-in server, plays the
 * device's part for the push registration, prints the texts on screen and writes
 * target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
    @Test
    public void start() throws Exception {
        View screen = startApp().getWindow().getDecorView();
        // Push registration runs in a service the app only starts. Running it here is what makes
        // the device register with the server.
        runStartedServices();
        // Waits at most 10 s for the server to record the device.
        idleUntil(() -> !server.devices.isEmpty());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Robolectric's TabHost adds the tab indicators to itself, over its content: leave them out.
        TabHost tabHost = dialog.findViewById(android.R.id.tabhost);
        // Index 0 is the tab content; from 1 on are the indicators.
        for (int i = 1; i < tabHost.getChildCount(); i++) {
            tabHost.getChildAt(i).setVisibility(View.GONE);
        }
        System.out.println("== Screen");
        printTexts(screen);
        System.out.println("== Offer wall");
        printTexts(dialog);
        // The wall lives in its own dialog window and is not drawn with the screen. So each is
        // drawn to a full-screen bitmap, and the wall is laid over the screen.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Bitmap wall = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        dialog.draw(new Canvas(wall));
        canvas.drawBitmap(wall, 0, 0, null);
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: target/screenshot.png");
    }

    private static void printTexts(View view) {
        // Prints only shown, non-empty texts, so the hidden tab indicators print nothing.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
