/*
 * Static SDK values behind getters. Only the adwords version is preset; nothing here assigns the
 * oaid or SDK version, so those getters return null.
 */
package com.fendatro.media.constant;

public class SdkInfo {

    private static String mOaid;

    private static String mWzAdwardVersion = "1.0.6";
    private static String mFendatroSdkVersion;

    public static String getmFendatroSdkVersion() {
        return mFendatroSdkVersion;
    }

    public static String getmOaid() {
        return mOaid;
    }

    public static String getmWzAdwardVersion() {
        return mWzAdwardVersion;
    }
}
