/*
 * Wraps one private SharedPreferences file named by PREFERENCE_NAME with static boolean and int
 * getters and setters; getters return the caller's default when the key is absent.
 */
package com.fendatro.media.ks.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private static String PREFERENCE_NAME = "fendatroAd";

    /**
     * commit() writes synchronously on the calling thread and its result is discarded; the lint
     * suppression silences the warning that suggests apply().
     */
    @SuppressLint("ApplySharedPref")
    public static void setBoolean(Context context, String key, boolean value){
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue){
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    @SuppressLint("ApplySharedPref")
    public static void setInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }

    /**
     * A key stored as a boolean makes this read throw ClassCastException, because
     * SharedPreferences checks the stored type.
     */
    public static int getInt(Context context, String key, int defaultInt) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defaultInt);
    }

}
