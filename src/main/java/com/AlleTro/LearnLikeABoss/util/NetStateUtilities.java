/*
 * Reports whether an active network exists and is connected.
 */
package com.AlleTro.LearnLikeABoss.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetStateUtilities {

    // check for wifi & mobile transfer
    public static boolean hasConnection(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // With no active network the manager gives null, which counts as not connected instead of
        // throwing.
        return networkInfo != null && networkInfo.isConnected();
    }
}
