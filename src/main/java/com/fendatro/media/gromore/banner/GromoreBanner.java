/*
 * Loads and shows a GroMore banner for one placement id in a container view. showBanner clears the
 * container, then shows an already loaded ad or starts a load with no load callback, in which case
 * the success handler shows the banner itself. loadBanner with a callback reports success through
 * that callback and leaves showing to a later showBanner. When the SDK config is not ready,
 * loading goes to loadConfig in the base class. loadAdWithCallback runs the load for the stored
 * activity and id.
 */
package com.fendatro.media.gromore.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.fendatro.media.contact.banner.IBanner;
import com.fendatro.media.contact.banner.IBannerCallbackWrapper;
import com.fendatro.media.contact.banner.IBannerLoadCallback;
import com.fendatro.media.gromore.common.BaseGromore;
import com.fendatro.sdk.log.Log;

public class GromoreBanner extends BaseGromore implements IBanner {

    private GMBannerAd mBannerViewAd;
    private String TAG = "GromoreBanner ";
    IBannerCallbackWrapper iBannerCallbackWrapper;
    IBannerLoadCallback iBannerLoadCallback;
    /**
     * Set true on the first successful load and never reset in this class, not even when the ad is
     * destroyed.
     */
    private boolean isLoaded;
    private View parentView;
    private String id;


    public GromoreBanner(String id) {
        this.id = id;

    }

    @Override
    public void showBanner(Activity activity, View parentView, IBannerCallbackWrapper iBannerCallbackWrapper) {
        // Stored because the load success handler runs later and needs this container and callback
        // to show the banner.
        this.activity = activity;
        this.parentView = parentView;
        this.iBannerCallbackWrapper = iBannerCallbackWrapper;
        ViewGroup mContainer = (ViewGroup) parentView;
        // Cleared before either path, so calling showBanner again does not stack banners.
        mContainer.removeAllViews();
        if (!isLoaded) {
            // Passing null replaces any earlier load callback, which makes onAdLoaded show the
            // banner directly.
            loadBanner(activity, null);
        } else {
            showBannerInner(mContainer);
        }
    }

    @Override
    public void loadBanner(Activity activity, IBannerLoadCallback iBannerLoadCallback) {
        this.iBannerLoadCallback = iBannerLoadCallback;
        // When the config has not loaded, only loadConfig runs and no ad is requested here.
        if (!GMMediationAdSdk.configLoadSuccess()) {
            loadConfig();
        } else {
            loadInner(activity, id);
        }
    }

    @Override
    public void onDestroy() {
        if (mBannerViewAd != null) {
            mBannerViewAd.destroy();
        }
        activity = null;
        parentView = null;
        super.onDestroy();
    }

    private void loadInner(Activity activity, String id) {
        // Destroys the previous ad before making a new one, so at most one GMBannerAd is held.
        if (mBannerViewAd != null) {
            mBannerViewAd.destroy();
        }
        mBannerViewAd = new GMBannerAd(activity, id);
        // Places the native ad logo in a 40 by 13 dp box at the top right, set on the shared GDT
        // option object before the slot is built.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(UIUtils.dip2px(activity.getApplicationContext(), 40),
                UIUtils.dip2px(activity.getApplicationContext(), 13),
                Gravity.RIGHT | Gravity.TOP);
        GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(lp);
        // 创建banner广告请求参数GMAdSlotBanner,详见GMAdSlotBanner类
        GMAdSlotBanner adSlotBanner = new GMAdSlotBanner.Builder()
                .setBannerSize(2)
                .setAllowShowCloseBtn(true)
                .setBidNotify(true)
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setMuted(true)
                .build();
        //加载Banner广告
        mBannerViewAd.loadAd(adSlotBanner, new GMBannerAdLoadCallback() {
            @Override
            public void onAdLoaded() {
                Log.i(TAG + " onAdLoaded");
                isLoaded = true;
                // A load callback means the load came from loadBanner, so success is reported and
                // nothing is shown. Without one, the load came from showBanner and the banner is
                // shown at once.
                if (null != iBannerLoadCallback) {
                    iBannerLoadCallback.onLoaded();
                } else {
                    showBannerInner((ViewGroup) parentView);
                }
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                Log.i(TAG + " onAdFailedToLoad , error code = " + adError.code + ", message = " + adError.message);
                // The error goes to the load callback when one is set, otherwise to the show
                // callback, with an empty string as the third argument.
                if (null != iBannerLoadCallback) {
                    iBannerLoadCallback.onShowError(adError.code,adError.message,"");
                } else {
                    iBannerCallbackWrapper.onShowError(adError.code,adError.message,"");
                }

            }

        });
    }

    private void showBannerInner(ViewGroup mContainer) {
        // Shows the banner only if an ad exists and is ready, and otherwise returns without
        // calling any callback.
        if (mBannerViewAd != null && mBannerViewAd.isReady()) {
            View mBannerView = mBannerViewAd.getBannerView();
            // A missing view also returns without reporting success or error.
            if (mBannerView == null) {
                return;
            }
            mContainer.addView(mBannerView);
            iBannerCallbackWrapper.onShowSuccess();
        }
    }


    @Override
    public void onPause(View container) {
        if (mBannerViewAd != null) mBannerViewAd.onPause();
    }

    /**
     * Unlike onDestroy(), this destroys only the ad. It keeps the activity and parentView, skips
     * the base class cleanup, and leaves the destroyed ad in mBannerViewAd.
     */
    @Override
    public void onDestroy(View container) {
        if (mBannerViewAd != null) {
            mBannerViewAd.destroy();
        }
    }

    @Override
    public void onResume(View container) {
        if (mBannerViewAd != null) {
            mBannerViewAd.onResume();
        }
    }

    /**
     * Uses the activity field, which this class sets only in showBanner, and keeps the current
     * load callback, so results go through the same path as the last load.
     */
    @Override
    public void loadAdWithCallback() {
        loadInner(activity,id);
    }
}
