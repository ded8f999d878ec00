package com.SR.app_utils;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

/**
 * Loads the interstitial ad that the screens show through showAd().
 */
public class AdsClass {
    private static InterstitialAd interstitialAd;

    public static void initAds(Context context) {
        // Each call replaces the previous ad object and starts a fresh load.
        interstitialAd = new InterstitialAd(context, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.loadAd();
    }

    /** Shows the interstitial when it has loaded; otherwise does nothing. */
    public static void showAd() {
        // interstitialAd is null until initAds has run.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
}
