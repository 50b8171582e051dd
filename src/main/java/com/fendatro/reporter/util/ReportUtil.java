/*
 * Static helpers that gather device and app facts for reports, mostly by passing straight through
 * to the sdk utilities, plus a duration check that turns a non-negative amount into milliseconds.
 */
package com.fendatro.reporter.util;

import android.content.Context;
import android.provider.Settings;

import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.MobileInfoUtil;
import com.fendatro.sdk.utils.SystemUtil;

import java.util.concurrent.TimeUnit;

/**
 * The reporter's device facts, taken from the sdk utilities that already compute them.
 */
public class ReportUtil {

    /**
     * A duration in milliseconds; a negative one is refused.
     */
    public static long checkDuration(String name, long duration, TimeUnit unit) {
        // Zero is allowed. For example, checkDuration("interval", 30, SECONDS) returns 30000,
        // while -1 throws with the message "interval < 0".
        if (duration < 0) {
            throw new IllegalArgumentException(name + " < 0");
        }
        // TimeUnit.toMillis saturates at Long.MAX_VALUE instead of wrapping when the product
        // overflows.
        return unit.toMillis(duration);
    }

    public static String getDeviceId(Context context) {
        return CommonUtils.getImei(context);
    }

    public static String getAndroid(Context context) {
        // Read from the system settings provider through the context's ContentResolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppVersionName(Context context) {
        return CommonUtils.getVersion(context);
    }

    public static int getAppVersionCode(Context context) {
        return CommonUtils.getVersionCode(context);
    }

    public static String getNetWordType(Context context) {
        return SystemUtil.getNetwordType(context);
    }

    /**
     * Memory sizes come back as strings, formatted as MobileInfoUtil formats them.
     */
    public static String getRamTotalMemory() {
        return MobileInfoUtil.getRamTotalMemory();
    }

    public static String getRamAvailableMemory(Context context) {
        return MobileInfoUtil.getRamAvailableMemory(context);
    }

    public static String getCpuHardWare() {
        return MobileInfoUtil.getCpuHardWare();
    }

    public static int getCpuCores() {
        return MobileInfoUtil.getCpuCores();
    }

    public static String getCpuMaxFrep() {
        return MobileInfoUtil.getCpuMaxFrep();
    }

    public static String getRomTotalMemory() {
        return MobileInfoUtil.getRomTotalMemory();
    }

    public static String getRomAvailableMemory() {
        return MobileInfoUtil.getRomAvailableMemory();
    }

    public static String getScreenResolution(Context context) {
        return MobileInfoUtil.getScreenResolution(context);
    }
}
