/*
 * Gives device brand, model and OS version by delegating to DeviceUtil, and sorts the active
 * network from ConnectivityManager into a short label.
 */
package com.fendatro.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.fendatro.reporter.DeviceUtil;

/**
 * Device facts sent with requests and the game URL.
 */
public class SystemUtil {

    public static String getDeviceBrand() {
        return DeviceUtil.getDeviceBrand();
    }

    public static String getSystemModel() {
        return DeviceUtil.getDeviceModel();
    }

    public static String getSystemVersion() {
        return DeviceUtil.getSystemVersion();
    }

    /** "wifi", "2g"/"3g"/"4g"/"5g" for mobile data, "none" without a connection. */
    public static String getNetwordType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both lead to "none" below.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any connected non-wifi network lands here. GPRS, EDGE and CDMA count as 2g, LTE as 4g
        // and NR as 5g; every other subtype, including unknown ones, falls to 3g.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "3g";
        }
    }
}
