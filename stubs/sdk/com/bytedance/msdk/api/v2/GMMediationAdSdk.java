// Stand-in for the GroMore (ByteDance/Pangle mediation) SDK, which cannot be had here: the SDK entry. There is no ad network behind it: the config counts as
// loaded as soon as initialize has run, and waiting config callbacks are then told on the main thread.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    private static GMAdConfig config;
    private static GMPrivacyConfig privacyConfig;
    private static final List<GMSettingConfigCallback> configCallbacks = new ArrayList<>();

    public static synchronized void initialize(Context context, GMAdConfig adConfig) {
        config = adConfig;
        System.out.println("GroMore stand-in: initialize appId=" + adConfig.getAppId() + " appName=" + adConfig.getAppName());
        for (GMSettingConfigCallback callback : new ArrayList<>(configCallbacks)) {
            tellConfigLoaded(callback);
        }
    }

    public static synchronized boolean configLoadSuccess() {
        return config != null;
    }

    public static synchronized void registerConfigCallback(GMSettingConfigCallback callback) {
        if (!configCallbacks.contains(callback)) {
            configCallbacks.add(callback);
        }
        if (config != null) {
            tellConfigLoaded(callback);
        }
    }

    public static synchronized void unregisterConfigCallback(GMSettingConfigCallback callback) {
        configCallbacks.remove(callback);
    }

    public static void requestPermissionIfNecessary(Context context) {
    }

    public static synchronized void updatePrivacyConfig(GMPrivacyConfig config) {
        privacyConfig = config;
    }

    private static void tellConfigLoaded(final GMSettingConfigCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean registered;
                synchronized (GMMediationAdSdk.class) {
                    registered = configCallbacks.remove(callback);
                }
                if (registered) {
                    callback.configLoad();
                }
            }
        });
    }
}
