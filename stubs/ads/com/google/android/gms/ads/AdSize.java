/*
 * Stand-in for the ad service's client library, which can't be had here: it never loads or
 * shows an ad.
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();
}
