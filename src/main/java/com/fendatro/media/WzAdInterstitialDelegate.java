/*
 * Routes interstitial show and load requests to the Gromore or the Kuaishou implementation, chosen
 * on each call from PerformParmas.getAdTypeEnum. Each implementation is created on first use and
 * kept, so a load and a later show on the same network go to the same instance. A show wraps the
 * caller's callback in WzAdwardCallback, while a load passes its callback through as given.
 * onDestroy releases whichever instances exist.
 */
package com.fendatro.media;

import android.app.Activity;

import com.fendatro.media.common.ICommonLoadCallback;
import com.fendatro.media.gromore.interstitial.GromoreInterstitial;
import com.fendatro.media.ks.intersititial.KsInterstitial;

public class WzAdInterstitialDelegate{

    private GromoreInterstitial gromoreInterstitial;
    private KsInterstitial ksInterstitial;
    public void showIntersitial(Activity activity, IWzAdwardCallback iWzAdwardCallback, PerformParmas performParmas){
        WzAdwords.AdvetTypeEnum  adType = performParmas.getAdTypeEnum();
        // currentId, the ad slot id, is what the implementations receive as videoId.
        String videoId = performParmas.getCurrentId();
        // WzAdwardCallback reads it as the reward flag.
        String hasReward = performParmas.getHasReward();
        // getAdTypeEnum returns only JRTT or KS, so one of the two branches always runs.
        switch (adType){
            case JRTT:
                if(gromoreInterstitial == null){
                    gromoreInterstitial = new GromoreInterstitial();
                }
                // A new wrapper is made for each show, so its once-only guard covers that single
                // show.
                gromoreInterstitial.showInterstitial(activity,videoId,new WzAdwardCallback(iWzAdwardCallback,hasReward));
                break;
            case KS:
                if(ksInterstitial == null){
                    ksInterstitial = new KsInterstitial();
                }
                ksInterstitial.showInterstitial(activity,videoId,new WzAdwardCallback(iWzAdwardCallback,hasReward));
                break;
        }

    }

    public void loadInterstitial(Activity activity, ICommonLoadCallback iWzAdwardCallback, PerformParmas performParmas){
        WzAdwords.AdvetTypeEnum  adType = performParmas.getAdTypeEnum();
        String videoId = performParmas.getCurrentId();
        switch (adType){
            case JRTT:
                if(gromoreInterstitial == null){
                    gromoreInterstitial = new GromoreInterstitial();
                }
                gromoreInterstitial.loadInterstitial(activity,videoId,iWzAdwardCallback);
                break;
            case KS:
                if(ksInterstitial == null){
                    ksInterstitial = new KsInterstitial();
                }
                ksInterstitial.loadInterstitial(activity,videoId,iWzAdwardCallback);
                break;
        }

    }



    /**
     * Only implementations that have already been created are destroyed.
     */
    public void onDestroy(){
        if(gromoreInterstitial != null)
            gromoreInterstitial.onDestroy();
        if(ksInterstitial != null)
            ksInterstitial.onDestroy();
    }


}
