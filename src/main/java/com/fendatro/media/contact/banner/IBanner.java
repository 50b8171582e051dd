package com.fendatro.media.contact.banner;

import android.app.Activity;
import android.view.View;

/**
 * Unlike IInterstitial, loading takes no code id. The lifecycle methods take the banner view, so
 * the caller keeps the shown view and passes it back.
 */
public interface IBanner {
    /**
     * loadbanner
     *
     * @param activity
     * @param iBannerLoadCallback
     */
    void loadBanner(Activity activity, IBannerLoadCallback iBannerLoadCallback);

    /**
     * showbanner
     *
     * @param activity
     * @param layout
     * @param callback
     */
    void showBanner(Activity activity,View layout,IBannerCallbackWrapper callback);

    /**
     * onResume
     *
     * @param mExpressBannerView
     */
    void onResume(View mExpressBannerView);

    /**
     * onDestroy
     *
     * @param mExpressBannerView
     */
    void onDestroy(View mExpressBannerView);

    /**
     * onPause
     *
     * @param mExpressBannerView
     */
    void onPause(View mExpressBannerView);
}
