/*
 * Stand-in for the ad service's client library, which can't be had here: it never loads or
 * shows an ad.
 */
package com.google.android.gms.ads;

/** Never called: no ad is ever loaded. */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
