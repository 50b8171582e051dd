/*
 * Starts KsAdSDK with the given app id and name and records whether it succeeded. The
 * privacy-consent flag is read from shared preferences before init and passed to the SDK through
 * UserDataObtainController. isInitSuccess changes only inside the SDK's success callback; a
 * failure is logged and leaves it false.
 */
package com.fendatro.media.ks;

import android.app.Application;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.fendatro.media.ks.util.SpUtil;
import com.fendatro.sdk.log.Log;

public class KsAdEngine {
    private String TAG = "KsAdEngine";

    public String mAppId;
    public String mAppName;
    public boolean isInitSuccess;

    public void Initialize(final Application application, final String appId, final String appName) {
        this.mAppId = appId;
        this.mAppName = appName;
        Log.i(TAG + " appId = " + appId + " appName = " + appName);

        // Defaults to false when the key was never stored, so the SDK starts without consent until
        // the preference is saved as true.
        boolean userAgree = SpUtil.getBoolean(application, "user_agree_privacy", false);

        // The config is built in one chain with debug mode and notifications on. The init callback
        // is the only place the result is recorded.
        KsAdSDK.init(application, new SdkConfig.Builder()
                // [必须]String类型，设置appId
                .appId(appId)
                    // [必须]String类型，设置appName
                    .appName(appName)
                    // 夜间模式样式文件
                    .nightThemeStyleAssetsFileName("ks_adsdk_night_styles.xml")
                    .nightThemeStyleAssetsFileName("ks_adsdk_night_styles.xml")
                    .showNotification(true)
                    .customController(UserDataObtainController.getInstance().setUserAgree(userAgree))
                    .debug(true)
                    .setInitCallback(new KsInitCallback() {
                        @Override
                        public void onSuccess() {
                            isInitSuccess = true;
                            Log.i(TAG + "init KsAdSDK success time");
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            Log.i(TAG + "init KsAdSDK fail code:" + code + "--msg:" + msg);
                        }
                    })
                    .build());
        }
    }
