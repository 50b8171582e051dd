/*
 * Second level of dispatch for ads. Each call reads the current PerformParmas from the WzAdwords
 * singleton and picks the splash, interstitial or reward delegate by video type; that delegate
 * then picks the network. Delegates are created on first use and kept for the life of this object.
 * Because the parameters are read at call time, a getNextAd that replaces them changes what the
 * next load or show targets.
 */
package com.fendatro.media;

import android.app.Activity;
import android.view.View;

import com.fendatro.media.common.ICommonLoadCallback;

public class WzAdTypeDelegate {
    private WzAdSplashDelegate wzAdSplashDelegate;
    private WzAdInterstitialDelegate wzAdInterstitialDelegate;
    private WzAdRewardDelegate wzAdRewardDelegate;
    public void showVideo(Activity activity, View container, IWzAdwardCallback iWzAdwardCallback){
        // The parameters have to be set on WzAdwords before the first call, otherwise
        // getVedioTypeEnum is called on null.
        PerformParmas performParmas = WzAdwords.getInstance().getPerformParmas();
        WzAdwords.VedioTypeEnum  vedioType= performParmas.getVedioTypeEnum();
         switch (vedioType){
             case SPLASH:
                 if(wzAdSplashDelegate == null){
                     wzAdSplashDelegate = new WzAdSplashDelegate();
                 }
                 wzAdSplashDelegate.showSplash(activity,container,iWzAdwardCallback,performParmas);
                 break;
             case INTERSTITIAL:
                 if(wzAdInterstitialDelegate == null){
                     wzAdInterstitialDelegate = new WzAdInterstitialDelegate();
                 }
                 wzAdInterstitialDelegate.showIntersitial(activity,iWzAdwardCallback,performParmas);
                 break;
             case REWARD:
                 if(wzAdRewardDelegate == null){
                     wzAdRewardDelegate = new WzAdRewardDelegate();
                 }
                 // The reward path gets no container. Only splash uses it.
                 wzAdRewardDelegate.showRewardVideo(activity,iWzAdwardCallback,performParmas);
                 break;
         }
    }



    /**
     * Each branch gives its delegate a fresh CommonLoadCallback, which logs the counter and
     * reports the load result.
     */
    public void loadVideo(Activity activity, View container, ICommonLoadCallback iWzAdwardCallback){
        PerformParmas performParmas = WzAdwords.getInstance().getPerformParmas();
        WzAdwords.VedioTypeEnum  vedioType= performParmas.getVedioTypeEnum();
        switch (vedioType){
            case SPLASH:
                if(wzAdSplashDelegate == null){
                    wzAdSplashDelegate = new WzAdSplashDelegate();
                }
                wzAdSplashDelegate.loadSplash(activity,container,new CommonLoadCallback(),performParmas);
                break;
            case INTERSTITIAL:
                if(wzAdInterstitialDelegate == null){
                    wzAdInterstitialDelegate = new WzAdInterstitialDelegate();
                }
                wzAdInterstitialDelegate.loadInterstitial(activity,new CommonLoadCallback(),performParmas);
                break;
            case REWARD:
                if(wzAdRewardDelegate == null){
                    wzAdRewardDelegate = new WzAdRewardDelegate();
                }
                wzAdRewardDelegate.loadRewardVideo(activity,new CommonLoadCallback(),performParmas);
                break;
        }
    }

    /**
     * Forwards destroy only to delegates that have already been created.
     */
    public void onDestroy(){
        if(wzAdSplashDelegate != null)
            wzAdSplashDelegate.onDestroy();
        if(wzAdInterstitialDelegate != null)
            wzAdInterstitialDelegate.onDestroy();
        if(wzAdRewardDelegate != null)
            wzAdRewardDelegate.onDestroy();
    }
}
