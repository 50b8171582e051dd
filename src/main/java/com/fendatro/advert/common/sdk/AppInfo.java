/*
 * Reads the two manifest values again on every call rather than storing them, so they follow
 * whatever context ContextHolder holds at that moment.
 */
package com.fendatro.advert.common.sdk;

import android.content.Context;

import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.common.util.MetaUtils;

/**
 * The game id and app key from the manifest meta-data FENDATRO_GAME_ID / FENDATRO_APP_KEY.
 */
public class AppInfo {

    private static final Singleton<AppInfo> singleton = new Singleton<AppInfo>() {
        @Override
        public AppInfo of() {
            return new AppInfo();
        }
    };

    /**
     * Every call returns the same instance, made lazily on first use.
     */
    public static AppInfo create() {
        return singleton.create();
    }

    public String getFendatroGameId() {
        return meta("FENDATRO_GAME_ID");
    }

    public String getFendatroAppKey() {
        return meta("FENDATRO_APP_KEY");
    }

    // "" until ContextHolder holds the application.
    private String meta(String key) {
        Context context = ContextHolder.getContext();
        return context == null ? "" : MetaUtils.getStringFromMateData(context, key);
    }
}
