/*
 * Wraps two Android lookups: resource ids found by type and name in the app's package, and string
 * or boolean values kept in the private preferences file SP_NAME, which is separate from SPUtils'
 * file.
 */
package com.fendatro.sdk.utils;

import android.content.Context;

import com.fendatro.advert.common.ContextHolder;

/**
 * Resources looked up by type and name, and the SDK's own preferences by key.
 */
public class RUtils {

    private static final String SP_NAME = "fendatro_rutils";

    public static int addRInfo(String type, String name) {
        return addRInfo(ContextHolder.getContext(), type, name);
    }

    public static int addRInfo(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that type and name exists, so callers must
        // check for 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getStringKeyForValue(Context context, String key) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static Boolean getStringKeyForBoolValue(Context context, String key) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void setSharePreferences(Context context, String key, String value) {
        // apply() writes to disk in the background, and a read right after still sees the new
        // value from memory.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
