package com.fendatro.reporter.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * The reporter's log, on while DEBUG is set (ReportAssemble's debug sets it).
 */
public class Logger {

    private static final String TAG = "Reporter";

    public static boolean DEBUG;

    /**
     * Logs when the app is debuggable, until ReportAssemble says otherwise.
     */
    public static void init(Application application) {
        DEBUG = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void i(String msg) {
        if (DEBUG) {
            android.util.Log.i(TAG, msg);
        }
    }
}
