/*
 * Base for the GroMore ad formats. loadConfig registers a settings callback with GMMediationAdSdk,
 * and when the SDK reports that its config has loaded, the callback calls the subclass's
 * loadAdWithCallback to start the real ad load. onDestroy unregisters that same callback instance,
 * so each loadConfig should be paired with an onDestroy on the same object.
 */
package com.fendatro.media.gromore.common;

import android.app.Activity;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.fendatro.media.ChuanshanjiaDispatcher;
import com.fendatro.sdk.log.Log;

public abstract class BaseGromore {

    public Activity activity;

    /**
     * GromoreInterstitial reports this code and message as a play error when a show is requested
     * but its ad is not ready.
     */
    protected int noreadyErrorCode = 123456;
    protected int gromoreRewardNullCode = 123457;
    protected String noreadyErrorMsg = "noreadyErrorMsg";

    protected String rewardNullErrorMsg = "rewardNullErrorMsg";


    // 初始化状态监控
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.i(getClass().getName() + " configLoad success");
            // config 数据请求完成，可在此调用聚合广告加载接口，开始进行广告加载
            loadAdWithCallback();
        }
    };

    /**
     * 加载配置文件
     */
    public void loadConfig() {
        GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
    }

    /**
     * 加载广告
     */

    public abstract void loadAdWithCallback();

    /**
     * 更新隐私配置
     */
    public void requestPermission() {
        ChuanshanjiaDispatcher.getInstance().getGromoreSdk().updatePrivacyConfig();
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
    }

}
