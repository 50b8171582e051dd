/*
 * Initializes the GroMore mediation SDK from an application, an app id and an app name. It keeps
 * the id and name in public fields and records success in a public flag that other code can read.
 */
package com.fendatro.media.gromore;

import android.app.Application;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.fendatro.sdk.log.Log;

public class GroMoreEngine {

    public String mAppId;
    public String mAppName;
    public boolean isInitSuccess;
    private String TAG = "GroMoreEngine";


    public void Initialize(Application context, String appId, String appName) {
        this.mAppId = appId;
        this.mAppName = appName;
        Log.i(TAG + " appId = " + appId + " appName = " + appName);

        // Debug mode is always switched on here, whatever the caller passes.
        GMAdConfig config = new GMAdConfig.Builder()
                .setAppId(appId)
                .setAppName(appName)
                .setDebug(true)
                .build();
        GMMediationAdSdk.initialize(context, config);
        // The flag is set as soon as initialize returns, without waiting for any SDK callback. It
        // only shows that the call finished without throwing.
        isInitSuccess = true;
        Log.i(TAG + "init GroMoreEngine success time");
    }
}
