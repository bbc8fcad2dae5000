// Stand-in for the ad service's full-screen ad: loading reports it loaded, show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            // Called synchronously here; the real load is asynchronous.
            adListener.onAdLoaded();
        }
    }

    public void show() {
    }
}
