/*
 * Static, mutable ad unit ids that are read when the ads are created, plus a shared counter.
 */
package com.mobile.fivesonline;

public final class AdUnitIds {
  public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
  public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
  public static int counter = 0;
}
