/*
 * Lazily reads the game id and app key from the app's manifest meta-data through MetaUtils and
 * caches each one in a static field. WzAdwords must already hold its Application before the first
 * call.
 */
package com.fendatro.media.constant;

import android.app.Application;
import android.text.TextUtils;

import com.fendatro.media.WzAdwords;
import com.fendatro.advert.common.util.MetaUtils;

public class AppInfo {

    private static String fendatroAppKey;
    private static String fendatroGameId;

    private static final String FENDATRO_GAME_ID = "FENDATRO_GAME_ID";
    private static final String FENDATRO_APP_KEY = "FENDATRO_APP_KEY";

    public static String getFendatroGameId() {
        // The cache counts as filled only when the value is non-empty. If the lookup gives null or
        // empty, the next call reads the meta-data again.
        if (!TextUtils.isEmpty(fendatroGameId)) {
            return fendatroGameId;
        }
        Application application = WzAdwords.getInstance().getApplication();
        fendatroGameId = MetaUtils.getStringFromMateData(application, FENDATRO_GAME_ID);
        return fendatroGameId;
    }

    public static String getFendatroAppKey() {
        if (!TextUtils.isEmpty(fendatroAppKey)) {
            return fendatroAppKey;
        }
        Application application = WzAdwords.getInstance().getApplication();
        fendatroAppKey = MetaUtils.getStringFromMateData(application, FENDATRO_APP_KEY);
        return fendatroAppKey;
    }
}
