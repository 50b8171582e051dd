/*
 * Fetches the remote ad config and starts the ad SDK it lists. init stores the callback and posts
 * a "getAndAdConfig" request. On success the InitBean goes first to initThridSDK, which builds
 * GromoreAdParams and starts a GroMoreEngine when a "chuanshanjia" entry exists. It then goes to
 * warnNextAd, which hands the first site's parameters to WzAdwords once the engine reports
 * success. onInitFinish fires on a request error and after the SDK step, whether or not an engine
 * was made.
 */
package com.fendatro.media.init;

import android.app.Application;

import com.fendatro.media.PerformParmas;
import com.fendatro.media.WzAdwords;
import com.fendatro.media.adparams.AdParamsFilter;
import com.fendatro.media.gromore.GroMoreEngine;
import com.fendatro.media.gromore.GromoreAdParams;
import com.fendatro.media.net.http.Callback;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.log.Log;

public class ThirdAdSDKInitHelper {
    private String TAG = "InitHelper";
    public  GroMoreEngine groMoreEngine;
    /**
     * Static, so it is shared by every helper; once set true it stays true for the process,
     * because nothing here resets it.
     */
    public static boolean totalInit;

    //检查穿山甲是否初始化
    public  boolean checkGroMoreInit() {
        if(groMoreEngine != null){
            // False until an engine has been created and its own flag reports success.
            return groMoreEngine.isInitSuccess;
        }
        return false;
    }

    //总初始化是否成功
    public boolean isTotalInit(){
        if(checkGroMoreInit()){
            // Latching: a later false from checkGroMoreInit leaves totalInit true.
            totalInit = true;
        }
        return totalInit;
    }

    private IInitCallback iInitCallback;
    public void init(IInitCallback iInitCallback){
        // Stored before the request so both response paths can report back. A null callback is
        // allowed and only skips the notification.
        this.iInitCallback = iInitCallback;
        getAppInfo();
    }
    public void getAppInfo() {
        HttpUtils.getInstance().postBASE_URL().addDo("getAndAdConfig").build()
                .execute(new Callback<InitBean>(InitBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String requestId) {
                        // No SDK is set up; init still finishes, so the caller does not wait.
                        Log.i(TAG + "onError,  ret = " + ret + " msg = " + msg + " requestId = " + requestId);
                        if(iInitCallback != null){
                            iInitCallback.onInitFinish();
                        }
                    }

                    @Override
                    protected void onNext(InitBean initBean) {
                        //穿山甲初始化
                        initThridSDK(initBean);
                        // Runs after initThridSDK, so by now the engine exists if the config
                        // listed one.
                        warnNextAd(initBean);
                    }
                });
    }


    private void initThridSDK(InitBean initBean){
        InitBean.InfoDTO.AdListDTO adListDTO = AdParamsFilter.getGromore(initBean);
        Application application = WzAdwords.getInstance().getApplication();
        if(adListDTO != null){
            // The builder must be built before Initialize, which reads the values back through the
            // static getters.
            GromoreAdParams.madkeBuilder()
                    .setAppId(adListDTO.getAdAppid())
                    .setAppName(adListDTO.getAdAppName())
                    .build();
            groMoreEngine = new GroMoreEngine();
            groMoreEngine.Initialize(application,
                    GromoreAdParams.getAppId(),
                    GromoreAdParams.getAppName());
        }

        // Called even when no "chuanshanjia" entry was found, so a finished init does not mean an
        // engine exists.
        if(iInitCallback != null){
            iInitCallback.onInitFinish();
        }
    }

    /**
     * 初始化完成后，从siteList中取出下一个广告位参数并设置给WzAdwords
     */
    private void warnNextAd(InitBean initBean){
        Log.i("warnNextAd");
        // Skips when the engine has not reported success at this moment. Nothing retries, so
        // WzAdwords keeps whatever parameters it had.
        if(!isTotalInit()){
            return;
        }
        InitBean.InfoDTO.SiteListDTO siteListDTO = AdParamsFilter.getNextAd(initBean);
        // Null when the first site has no ad type, and that null is still handed to WzAdwords.
        PerformParmas parmas = AdParamsFilter.setNextAd(siteListDTO);
        WzAdwords.getInstance().setPerformParmas(parmas);
    }



    public interface IInitCallback{
        void onInitFinish();
    }
}
