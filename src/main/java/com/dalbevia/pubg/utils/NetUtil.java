/*
 * Answers connectivity questions through the system ConnectivityManager, fetched on each call from
 * the application context held by BaseApplication. Each check treats a missing NetworkInfo the
 * same as one that is not available.
 */
package com.dalbevia.pubg.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalbevia.pubg.application.BaseApplication;

public class NetUtil {

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 判断是否有网络连接
     * @return
     */
    public static boolean isNetworkConnected() {
        NetworkInfo networkinfo = getConnectivityManager().getActiveNetworkInfo();
        // Checks isAvailable, not isConnected, so a network that is available but not yet
        // connected still counts.
        if (networkinfo == null || !networkinfo.isAvailable()) {
            return false;
        }
        return true;
    }

    /**
     * 判断WIFI网络是否可用
     * @return
     */
    public static boolean isWifiConnected() {
        // Queries the Wi-Fi network by type, whether or not it is the active one.
        NetworkInfo wiFiNetworkInfo = getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wiFiNetworkInfo == null || !wiFiNetworkInfo.isAvailable()) {
            return false;
        }
        return true;
    }

    /**
     * 判断MOBILE网络是否可用
     * @return
     */
    public static boolean isMobileConnected() {
        NetworkInfo mobileNetworkInfo = getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetworkInfo == null || !mobileNetworkInfo.isAvailable()) {
            return false;
        }
        return true;
    }

    /**
     * 获取连接网络的方式
     * @return
     */
    public static int getConnectedType() {
        NetworkInfo networkinfo = getConnectivityManager().getActiveNetworkInfo();
        if (networkinfo != null && networkinfo.isAvailable()) {
            // Returns a ConnectivityManager TYPE_ constant such as TYPE_WIFI or TYPE_MOBILE; -1
            // means there is no available active network.
            return networkinfo.getType();
        }
        return -1;
    }
}
