// Stand-in for the ad service's banner: a plain grey placeholder of the banner's height.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void setAdSize(AdSize adSize) {
        setHeight((int) (adSize.heightDp * getResources().getDisplayMetrics().density));
        setMinWidth(getResources().getDisplayMetrics().widthPixels);
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Shows only the text "Ad"; the library's AdView requests a real ad.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
