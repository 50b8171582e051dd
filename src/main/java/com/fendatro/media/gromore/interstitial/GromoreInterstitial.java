/*
 * Loads and shows one full-screen interstitial through the GroMore mediation SDK and passes its
 * events on to the caller's callbacks. Both entry points store the activity and slot id. They then
 * load at once if the SDK config is ready, or else register the base-class config callback, which
 * later reaches loadInner through loadAdWithCallback. When the ad is cached, a non-null load
 * callback is told the ad is loaded; a null one, as passed by showInterstitial, makes the ad show
 * at once. The isLoaded flag decides whether a show request reuses the cached ad or starts a new
 * load.
 */
package com.fendatro.media.gromore.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.fendatro.media.IWzAdwardCallbackWrapper;
import com.fendatro.media.common.ICommonLoadCallback;
import com.fendatro.media.contact.Interstitial.IInterstitial;
import com.fendatro.media.gromore.common.BaseGromore;
import com.fendatro.media.status.Status;
import com.fendatro.sdk.log.Log;

import java.util.HashMap;
import java.util.Map;

public class GromoreInterstitial extends BaseGromore implements IInterstitial {

    private String id;
    /**
     * Hides the public activity field of BaseGromore; all code here reads and writes this private
     * one.
     */
    private Activity activity;
    /**
     * Non-null only for an explicit preload; showInterstitial sets it to null when it has to load,
     * which sends cache and load-failure events down the show path.
     */
    private ICommonLoadCallback iCommonLoadCallback;
    /**
     * Receives every play event without a null check, so it must already be set before any show,
     * or before any load started with a null load callback.
     */
    private IWzAdwardCallbackWrapper iWzAdwardCallbackWrapper;
    private GMInterstitialFullAd mGMInterstitialFullAd;
    private String TAG = "GromoreInterstitial ";
    /**
     * Set true only once the ad is cached, and cleared on a load failure or when the ad is used.
     */
    boolean isLoaded;

    @Override
    public void showInterstitial(Activity activity, String id, IWzAdwardCallbackWrapper iWzAdwardCallbackWrapper) {
        // Pushes a fresh privacy config to the SDK before anything is loaded or shown.
        requestPermission();
        this.id = id;
        this.activity = activity;

        this.iWzAdwardCallbackWrapper = iWzAdwardCallbackWrapper;
        // With nothing cached, the load callback is null, so the cache handler shows the ad on
        // arrival. When already cached, the ad shows in the activity passed here.
        if (!isLoaded)
            loadInterstitial(activity, id, null);
        else
            showInterstitialInner();
    }

    @Override
    public void loadInterstitial(Activity activity, String id, ICommonLoadCallback iCommonLoadCallback) {
        this.id = id;
        this.activity = activity;
        this.iCommonLoadCallback = iCommonLoadCallback;
        // 配置初始化,初始化完成后会自动加载广告,不需用户自行调用广告加载方法
        if (!GMMediationAdSdk.configLoadSuccess()) {
            // The load callback stored above stays in place until the config callback fires, so
            // the deferred load still reports to it.
            loadConfig();
        } else {
            loadInner();
        }
    }

    private void loadInner() {

        // A new ad object is created on every load; showInterstitialInner and onDestroy act on the
        // most recently created one.
        mGMInterstitialFullAd = new GMInterstitialFullAd(activity, id);
        Map<String, String> extra = new HashMap<>();
        extra.put("gdt", "gdt custom data");
        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                // 百度竞价
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                // 优量汇竞价
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                // 期望view大小
                .setImageAdSize(600, 600)
                .setVolume(0.5f)
                // 用户id
                .setUserID("user123")
                // 附加参数
                .setCustomData(extra)
                // 激励广告名称
                .setRewardName("金币")
                // 激励广告数量
                .setRewardAmount(3)
                // 横竖屏
                .setOrientation(2)
                .setBidNotify(true).build();

        mGMInterstitialFullAd.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                Log.i(TAG + "onInterstitialFullLoadFail" + ", code =  " + adError.code + " msg = " + adError.message);
                // Clearing the flag makes the next showInterstitial start a fresh load instead of
                // trying to show this ad.
                isLoaded = false;
                if (iCommonLoadCallback != null)
                    iCommonLoadCallback.onLoadedError(adError.code, adError.message, "");
                else
                    iWzAdwardCallbackWrapper.onPlayError(adError.code, adError.message, "");
            }

            @Override
            public void onInterstitialFullAdLoad() {
                // Only logs; isLoaded waits for the cached event instead.
                Log.i(TAG + "onInterstitialFullAdLoad");
            }

            @Override
            public void onInterstitialFullCached() {
                Log.i(TAG + "onInterstitialFullCached");
                // The flag is set before notifying, so a showInterstitial call made from inside
                // onLoaded finds the ad cached and shows it.
                isLoaded = true;

                if (iCommonLoadCallback != null)  {
                    Log.i(TAG + "onInterstitialFullCached iCommonLoadCallback.onLoaded()");
                    iCommonLoadCallback.onLoaded("");
                }
                else {
                    Log.i(TAG + "onInterstitialFullCached showInterstitialInner");
                    showInterstitialInner();}
            }
        });


    }

    private void showInterstitialInner() {
        // A cached ad shows once; the next show request loads a new one.
        isLoaded = false;

        //广告展示意向验证
        if (mGMInterstitialFullAd.isReady()) {
            // A listener is attached for each show and forwards SDK events to the play wrapper;
            // the reward, opened and left-application events only log.
            mGMInterstitialFullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                @Override
                public void onRewardVerify(RewardItem rewardItem) {
                    Log.i(TAG + "onRewardVerify");
                }

                @Override
                public void onAdOpened() {
                    Log.i(TAG + "onAdOpened");
                }

                @Override
                public void onInterstitialFullShow() {
                    Log.i(TAG + "onInterstitialFullShow");
                    iWzAdwardCallbackWrapper.onPlayStart("");
                }

                @Override
                public void onInterstitialFullShowFail(AdError adError) {
                    Log.i(TAG + "onInterstitialFullShowFail , code = " + adError.code + " msg = " + adError.message);
                    iWzAdwardCallbackWrapper.onPlayError(adError.code, adError.message, "");
                }

                @Override
                public void onInterstitialFullClick() {
                    Log.i(TAG + "onInterstitialFullClick");
                    iWzAdwardCallbackWrapper.onPlayClick("", "");
                }

                @Override
                public void onInterstitialFullClosed() {
                    Log.i(TAG + "onInterstitialFullClosed");
                    iWzAdwardCallbackWrapper.onPlayClose("", "");
                }

                @Override
                public void onVideoComplete() {
                    Log.i(TAG + "onVideoComplete");
                    iWzAdwardCallbackWrapper.onPlayFinish("");
                }

                @Override
                public void onVideoError() {
                    Log.i(TAG + "onVideoError");
                    // The video-error event carries no SDK code, so the shared custom code and
                    // message from Status are reported instead.
                    iWzAdwardCallbackWrapper.onPlayError(Status.ErrorCode.CUSTOMIZE_ERROR_CODE, Status.ErrorMsg.CUSTOMIZE_ERROR_MSG, "");
                }

                @Override
                public void onAdLeftApplication() {
                    Log.i(TAG + "onAdLeftApplication");
                }

                @Override
                public void onSkippedVideo() {
                    Log.i(TAG + "onSkippedVideo");
                    iWzAdwardCallbackWrapper.onPlaySkip("");
                }
            });
            // onPlayPrepare fires before showAd, so callers see prepare ahead of any start or
            // show-failure event.
            iWzAdwardCallbackWrapper.onPlayPrepare("");
            mGMInterstitialFullAd.showAd(activity);

        } else {
            // The flag is already cleared at this point, so the next show request starts a new
            // load.
            iWzAdwardCallbackWrapper.onPlayError(noreadyErrorCode, noreadyErrorMsg, "");
        }
    }


    @Override
    public void loadAdWithCallback() {loadInner();}

    @Override
    public void onDestroy() {

        // Null when nothing was ever loaded on this object.
        if (mGMInterstitialFullAd != null) {
            mGMInterstitialFullAd.destroy();
        }
        // Both entry points assign the activity again, so a later load or show still gets one.
        activity = null;
        // Also unregisters the config callback, so a config load that finishes after this no
        // longer starts an ad load.
        super.onDestroy();
    }
}
