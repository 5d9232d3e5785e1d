/*
 * Answers whether the device currently has a connected default network.
 */
package com.cybevel.cloudinstitute.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cybevel.cloudinstitute.base.BaseApplication;

public class NetworkUtil {
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no default network, getActiveNetworkInfo returns null, which counts as
        // disconnected.
        return info != null && info.isConnected();
    }
}
