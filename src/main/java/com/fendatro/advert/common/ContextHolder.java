package com.fendatro.advert.common;

import android.app.Application;
import android.content.Context;

/**
 * The application context for code that is handed none.
 */
public class ContextHolder {

    private static Context context;

    public static void init(Application application) {
        context = application;
    }

    public static Context getContext() {
        return context;
    }
}
