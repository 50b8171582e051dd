/*
 * Reads typed values from this application's manifest meta-data bundle, with each method fetching
 * ApplicationInfo with GET_META_DATA on every call. Exceptions are swallowed and replaced by a
 * fallback value, and the fallbacks differ per method, as stated at each method.
 */
package com.fendatro.advert.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class MetaUtils
{

    /**
     * 从application 中获取用户的配置信息
     */
    public static int getIntFromMateData(Context context, String key)
    {
        // Returns the key's int, 0 when the key is absent or not an int, -1 when the app has no
        // meta-data bundle, and 0 if the lookup throws.
        PackageManager pm = context.getPackageManager();
        int value = 0;
        try
        {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo.metaData)
                value = appInfo.metaData.getInt(key, 0);
            else
                value = -1;
        }
        catch(Exception e)
        {
        }
        return value;
    }

    /**
     * 从application 中获取用户的配置信息
     */
    public static long getLongFromMateData(Context context, String key)
    {
        // Returns the key's long, 0 when the key is absent or not a long, -1 when the app has no
        // meta-data bundle, and 0 if the lookup throws.
        PackageManager pm = context.getPackageManager();
        long value = 0;
        try
        {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo.metaData)
                value = appInfo.metaData.getLong(key, 0);
            else
                value = -1;
        }
        catch(Exception e)
        {
        }
        return value;
    }

    /**
     * 从application 中获取用户的配置信息
     */
    public static String getStringFromMateData(Context context, String key)
    {
        // A present value of any type is turned into text by concatenation onto "", so an Integer
        // 5 becomes "5"; an absent key, a missing bundle or an exception all give "".
        String value = "";
        PackageManager pm = context.getPackageManager();
        try
        {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo.metaData)
                if (null == appInfo.metaData.get(key))
                    value = "";
                else
                {
                    value += appInfo.metaData.get(key);
                    if (TextUtils.isEmpty(value))
                        value = "";
                }
        }
        catch(Exception e)
        {
            value = "";
        }
        return value;
    }

    /**
     * 从application 中获取用户的配置信息
     */
    public static boolean getBooleanFromMateData(Context context, String key)
    {
        // Delegates with false as the default.
        return getBooleanFromMateData(context, key, false);
    }

    /**
     * 从application 中获取用户的配置信息
     */
    public static boolean getBooleanFromMateData(Context context, String key, boolean def)
    {
        PackageManager pm = context.getPackageManager();
        // def applies only when the bundle exists; with no meta-data bundle, or when the lookup
        // throws, the result is false rather than def.
        boolean value = false;
        try
        {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo.metaData)
            {
                value = appInfo.metaData.getBoolean(key, def);
            }
        }
        catch(Exception e)
        {
        }
        return value;
    }

    public static Object getObjectFromMateData(Context context, String key)
    {
        // Returns the raw stored object, or null when the key or the bundle is absent or the
        // lookup throws.
        PackageManager pm = context.getPackageManager();
        Object value = null;
        try
        {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo.metaData)
            {
                value = appInfo.metaData.get(key);
            }
        }
        catch(Exception e)
        {
        }
        return value;
    }

}
