package com.fendatro.cache;

import android.content.Context;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * Sets up the web view's resource cache.
 */
public class WebviewCacheUtils {

    public static void init(Context context) {
        WebViewCacheInterceptorInst.getInstance().init(context);
    }
}
