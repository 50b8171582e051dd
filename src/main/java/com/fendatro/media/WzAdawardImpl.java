/*
 * Entry point for ads. showVideo and loadVideo pass straight to a single WzAdTypeDelegate.
 * getNextAd asks the server for the next ad site configuration, stores it as the current
 * PerformParmas on WzAdwords, and then loads that ad. createInstance must be called before
 * getInstance, which returns null until then; calling it again replaces the instance and its
 * delegate.
 */
package com.fendatro.media;

import android.app.Activity;
import android.view.View;

import com.fendatro.media.adparams.AdParamsFilter;
import com.fendatro.media.common.ICommonLoadCallback;
import com.fendatro.media.gromore.GromoreAdParams;
import com.fendatro.media.gromore.features.GromoreFeatures;
import com.fendatro.media.ks.KsAdParams;
import com.fendatro.media.net.http.Callback;
import com.fendatro.media.obtain.AdIdBean;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.log.Log;

public class WzAdawardImpl {
    String TAG = "WzAdawardImpl";
    /**
     * Assigned only by createInstance; getInstance never creates an instance.
     */
    private static WzAdawardImpl instance;
    public static void createInstance(){
        instance = new WzAdawardImpl();
    }
    private WzAdTypeDelegate wzAdTypeDelegate = new WzAdTypeDelegate();

    public static WzAdawardImpl getInstance() {
        return instance;
    }

    public GromoreFeatures getGromoreSdk(){
       return  GromoreFeatures.getInstance();
    }



    public void showVideo(Activity activity, View container, IWzAdwardCallback iWzAdwardCallback){
        wzAdTypeDelegate.showVideo(activity,container,iWzAdwardCallback);

    }

    public void loadVideo(Activity activity, View container, ICommonLoadCallback iWzAdwardCallback){
        wzAdTypeDelegate.loadVideo(activity,container,iWzAdwardCallback);
    }


    public void getNextAd(final Activity activity, final View container, final ICommonLoadCallback iCommonLoadCallback){
        Log.i(TAG+"getNextAd , and go to load next ad");
        // Left blank unless the current network matches one of the two cases below.
        String adSiteId = "";

        // The network comes from the current PerformParmas, so this call fails if none has been
        // set.
        WzAdwords.AdvetTypeEnum  adType = WzAdwords.getInstance().getPerformParmas().getAdTypeEnum();

        switch (adType){
            case JRTT:
                adSiteId = GromoreAdParams.getCurrentId();
                break;
            case KS:
                adSiteId = KsAdParams.getCurrentId();
                break;
        }
        String gAdIds = GromoreAdParams.getAppId();
        String kAdIds = KsAdParams.getAppId();
        // The two app ids are joined with a comma, so app ids "A" and "B" are sent as "A,B".
        HttpUtils.getInstance().postBASE_URL()
                .addDo("getAdSiteConfig")
                .addParams("and_ad_site_id",adSiteId)
                .addParams("and_ad_appid_str",gAdIds+","+kAdIds)
                .build()
                .execute(new Callback<AdIdBean>(AdIdBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String requestId) {
                        // On error the current parameters stay in place and no new load starts.
                        Log.i(TAG + "onError,  ret = " + ret + " msg = " + msg+" requestId = "+requestId);

                    }

                    @Override
                    protected void onNext(AdIdBean adIdBean) {
                        Log.i(TAG+"getNextAd success");
                        // Only the first site in the list is used, and an empty list throws
                        // IndexOutOfBoundsException. The new parameters have to be stored on
                        // WzAdwords before loadVideo, because the delegate reads them from there.
                        PerformParmas performParmas = AdParamsFilter.setNextAd(adIdBean.getInfo().getSiteList().get(0));
                        WzAdwords.getInstance().setPerformParmas(performParmas);
                        loadVideo(activity,container,iCommonLoadCallback);
                    }
                });

    }

    public void onDestroy(){
        wzAdTypeDelegate.onDestroy();
    }
}
