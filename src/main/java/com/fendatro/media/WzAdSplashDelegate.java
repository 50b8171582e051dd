/*
 * Routes splash show and load requests to the Gromore or the Kuaishou splash implementation,
 * chosen on each call from PerformParmas.getAdTypeEnum. Both calls take the container View that
 * the splash is shown in. Implementations are created on first use and reused by later calls. A
 * show wraps the caller's callback in WzAdwardCallback with the reward flag, and a load hands its
 * callback through unchanged.
 */
package com.fendatro.media;

import android.app.Activity;
import android.view.View;

import com.fendatro.media.common.ICommonLoadCallback;
import com.fendatro.media.gromore.splash.GromoreSplash;
import com.fendatro.media.ks.splash.KsSplash;

public class WzAdSplashDelegate {
    private GromoreSplash gromoreSplash;
    private KsSplash ksSplash;
    public void showSplash(Activity activity, View container, IWzAdwardCallback iWzAdwardCallback, PerformParmas performParmas){
        WzAdwords.AdvetTypeEnum  adType = performParmas.getAdTypeEnum();
        String videoId = performParmas.getCurrentId();
        // WzAdwardCallback turns this into a boolean that is true only for "1".
        String hasReward = performParmas.getHasReward();
        switch (adType){
            case JRTT:
                if(gromoreSplash == null){
                    gromoreSplash = new GromoreSplash();
                }
                // The container is passed through unchanged. getNextAd preloads with a null
                // container, and that null reaches this call too.
                gromoreSplash.showSplash(activity, container, videoId,new WzAdwardCallback(iWzAdwardCallback,hasReward));
                break;
            case KS:
                if(ksSplash == null){
                    ksSplash = new KsSplash();
                }
                ksSplash.showSplash(activity,container,videoId,new WzAdwardCallback(iWzAdwardCallback,hasReward));
                break;
        }
    }

    public void loadSplash(Activity activity, View container, ICommonLoadCallback iWzAdwardCallback, PerformParmas performParmas){
        WzAdwords.AdvetTypeEnum  adType = performParmas.getAdTypeEnum();
        String videoId = performParmas.getCurrentId();
        switch (adType){
            case JRTT:
                if(gromoreSplash == null){
                    gromoreSplash = new GromoreSplash();
                }
                gromoreSplash.loadSplash(activity, container, videoId,iWzAdwardCallback);
                break;
            case KS:
                if(ksSplash == null){
                    ksSplash = new KsSplash();
                }
                ksSplash.loadSplash(activity,container,videoId,iWzAdwardCallback);
                break;
        }

    }



    /**
     * Destroys only the splash implementations that have already been created.
     */
    public void onDestroy(){
        if(gromoreSplash != null)
            gromoreSplash.onDestroy();
        if(ksSplash != null)
            ksSplash.onDestroy();
    }
}
