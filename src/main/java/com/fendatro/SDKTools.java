package com.fendatro;

import android.content.Context;

import com.fendatro.sdk.utils.CommonUtils;

public class SDKTools {

    /**
     * The application meta-data value as a String, "" when absent.
     */
    public static String getMetaData(Context context, String key) {
        return CommonUtils.getStringFromMateData(context, key);
    }
}
