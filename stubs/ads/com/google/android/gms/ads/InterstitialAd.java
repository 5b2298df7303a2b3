/*
 * Stand-in for the ad service's client library, which can't be had here: it never loads or
 * shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that never loads, so isLoaded stays false and show has nothing to show. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
