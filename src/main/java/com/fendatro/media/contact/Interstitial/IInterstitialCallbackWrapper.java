/*
 * Adds a skip event to the interstitial show callback.
 */
package com.fendatro.media.contact.Interstitial;

public interface IInterstitialCallbackWrapper extends IInterstitialCallback {


    /**
     * 广告跳过
     */
    void onShowSkip();

}
