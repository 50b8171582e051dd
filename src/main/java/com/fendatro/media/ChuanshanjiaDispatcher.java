/*
 * Coordinates rewarded video ads through a single shared instance. show plays an ad through
 * GromoreReward, and getNextAdData fetches the site config and then either loads a GroMore reward
 * or preloads an own ad. The inner GromoreCallback clears the isLoading and isShowing flags,
 * forwards events to the game's callback, and on failure switches to floor params handled by
 * OwnAdDispatcher. If no floor params exist, it resets to chuanshanjia and reports code 10001.
 */
package com.fendatro.media;

import android.app.Activity;

import com.fendatro.advert.common.data.AdIdBean;
import com.fendatro.advert.common.data.AdParamsHolder;
import com.fendatro.advert.common.sdk.AppInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.advert.core.OwnAdDispatcher;
import com.fendatro.media.adparams.AdParamsMaker;
import com.fendatro.media.data.OwnAdParamChanger;
import com.fendatro.media.gromore.features.GromoreFeatures;
import com.fendatro.media.gromore.reward.GromoreReward;
import com.fendatro.media.init.ChuanShanJiaInitHelper;
import com.fendatro.media.net.http.Callback;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.log.Log;
import com.fendatro.advert.common.util.toast.ToastUtils;

import java.util.Random;

/**
 * 广告调度类：
 */
public class ChuanshanjiaDispatcher {

    /**
     * Created on the first getInstance call and then reused.
     */
    private static ChuanshanjiaDispatcher instance;
    /**
     * Set by show and loadReward and cleared by every GromoreCallback event and by a failed config
     * request. While it is true, show only displays a toast.
     */
    private boolean isLoading;
    private boolean isShowing;
    /**
     * Id of the ad lifecycle, regenerated by each getNextAdData call and passed to both the
     * GroMore load and the own-ad dispatcher.
     */
    private String ad_life_id = "";
    /**
     * Both the callback and the activity are kept from the latest show call and used later by
     * GromoreCallback.
     */
    private IWzAdwardCallback gameCallback;
    private Activity activity;
    /**
     * Created on demand by show or loadReward and released by clearAndSetNullGromoreReward.
     */
    private GromoreReward gromoreReward;

    public static ChuanshanjiaDispatcher getInstance(){
        if (instance == null){
            instance = new ChuanshanjiaDispatcher();
        }
        return instance;
    }
    /**
     * Has no effect when no GromoreReward exists.
     */
    public void changeState(GromoreReward.State state){
        if (gromoreReward != null){
            gromoreReward.changeState(state);
        }
    }

    public GromoreFeatures getGromoreSdk(){
        return GromoreFeatures.getInstance();
    }


    /**
     * 显示广告并加载
     */
    public void show(final Activity activitys,final IWzAdwardCallback gameCallbacks){
        // The activity and callback are stored before the init check, so even a rejected call
        // replaces them.
        this.activity = activitys;
        this.gameCallback = gameCallbacks;
        if (!ChuanShanJiaInitHelper.chuanshanjiaInit){
            Log.i("chuanshanjia hasn't init success, don't work");
            return;
        }
        // When nothing is loading, the call marks loading, then marks showing and plays the ad
        // unless one is already showing.
        if (!isLoading) {
            isLoading = true;
            if (isShowing){
                Log.i("chuanshanjia is showing or is commiting showing , return");
                ToastUtils.toastShow(activitys,"正在构建广告,请稍等1");
                return;
            }
            isShowing = true;
            AdParamsHolder adParamsHolder = WzAdwords.getInstance().getAdParamsHolder();
            final String siteId = adParamsHolder.getSiteId();
            final String hadReward = adParamsHolder.getHadReward();
            if (gromoreReward == null) {
                gromoreReward = new GromoreReward();
            }
            final ChuanshanjiaDispatcher.GromoreCallback callback = new ChuanshanjiaDispatcher.GromoreCallback();

            // Whatever the result, the GromoreReward is destroyed after the show, so the next load
            // creates a fresh one.
            gromoreReward.showRewardVideo(activitys, siteId, new GromoreShowCallback(callback, hadReward) {
                @Override
                public void onShowResult(boolean result) {
                    if (gromoreReward != null) {
                        clearAndSetNullGromoreReward();
                    }
                }
            });
        }else{
            ToastUtils.toastShow(activitys,"广告缓冲中,请稍后再试1");
        }
    }

    /**
     * 只做加载操作
     */
    public void loadReward(final Activity activity,String ad_life_id){
        // Loading stays marked until GromoreCallback's onLoadSuccess or onLoadError clears it.
        isLoading = true;
        AdParamsHolder adParamsHolder = WzAdwords.getInstance().getAdParamsHolder();
        adParamsHolder.getAdType();
        String siteId = adParamsHolder.getSiteId();
        ChuanshanjiaDispatcher.GromoreCallback callback = new ChuanshanjiaDispatcher.GromoreCallback();
        if (gromoreReward == null) {
            Log.i("loadRewardVideo gromoreReward is null");
            gromoreReward = new GromoreReward();
        }
        // GromoreLoadCallback wraps the shared callback, so load events reach GromoreCallback.
        gromoreReward.loadRewardVideo(activity, siteId, ad_life_id,new GromoreLoadCallback(callback));
    }

    /**
     * 预加载下一个广告
     */
    public void getNextAdData(final Activity activity){
        Log.i(getClass().getName()+"getNextAdData , and go to load next ad");
        long time = System.currentTimeMillis();
        // The id is the MD5 of the app key, the current millisecond time and a random number from
        // 0 to 65534, so calls in the same millisecond still differ.
        ad_life_id = MD5.getMD5String(AppInfo.create().getFendatroAppKey()+time+new Random().nextInt(65535));
        AdParamsHolder adParamsHolder = WzAdwords.getInstance().getAdParamsHolder();
        final String siteId = adParamsHolder.getSiteId();
        String ad_appid = WzAdwords.getInstance().getAppParamsHolder().getChuanshanjiaAppParams().getAd_appid();
        // "0" stands in when there are no floor params, so the list reads, for example,
        // "appidA,0".
        String floor_ad_appid = "0";
        if (adParamsHolder.getFloorParams() != null) {
            floor_ad_appid = adParamsHolder.getFloorParams().getAdAppid();
        }
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("getAdSiteConfig")

                .addParams("and_ad_site_id",siteId)
                .addParams("and_ad_appid_str",ad_appid+","+floor_ad_appid)
                .build()
                .execute(new Callback<AdIdBean>(AdIdBean.class){
                    @Override
                    protected void onError(int ret, String msg, String requestId) {
                        Log.i(getClass().getName()+"onError,  ret = "+ret+" msg = "+msg+" requestId = "+requestId);
                        // A failed config request only clears the loading flag; no ad is loaded.
                        isLoading = false;
                    }

                    @Override
                    protected void onNext(AdIdBean bean) {
                        Log.i(getClass().getName()+"getNextAd success");
                        final AdParamsHolder adParamsHolder = WzAdwords.getInstance().getAdParamsHolder();
                        // The holder is refreshed from the response first, so getAdType below
                        // reads the new type.
                        AdParamsMaker.makeAndSetAdParams(adParamsHolder, bean);
                        //如果是chuanshanjia 广告，直接加载
                        if (adParamsHolder.getAdType().equals("chuanshanjia")) {
                            loadReward(activity,ad_life_id);
                        }else{
                            //如果是自有广告，直接加载数据并去等待展示
                            isLoading = false;
                            // A null activity means the own ad is only preloaded, not shown.
                            changeToFloorAdParamsAndLoad("fendatro_ad_own", null);
                        }
                    }

                });
    }

    /**
     * 切换到floor广告参数并加载自有广告，没有floor参数时返回false; with showIn it plays there once loaded
     */
    private boolean changeToFloorAdParamsAndLoad(String isShown, Activity showIn){
        // A missing floor param set returns false, and the callers then fall back to chuanshanjia.
        AdParamsHolder adParamsHolder = WzAdwords.getInstance().getAdParamsHolder();
        //如果不存在floor的adParams
        if (adParamsHolder.getFloorParams() == null){
            return false;
        }
        AdParamsHolder tempAdParamsHolder = new AdParamsHolder();
        // The copy selects the set it copies, so the selection below comes after it.
        OwnAdParamChanger changer = new OwnAdParamChanger();
        try {
            // The copy goes into a separate holder, so OwnAdDispatcher works on it and not on the
            // shared one.
            changer.clone(adParamsHolder, tempAdParamsHolder, isShown);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return false;
        }
        // "chuanshanjia" switches both holders to the floor set, and any other value switches them
        // to the standard set. The error paths pass "chuanshanjia"; getNextAdData passes
        // "fendatro_ad_own".
        if (isShown.equals("chuanshanjia")){
            adParamsHolder.setAdToFloor();
            tempAdParamsHolder.setAdToFloor();
        }else{
            adParamsHolder.setAdToStandard();
            tempAdParamsHolder.setAdToStandard();
        }
        OwnAdDispatcher.getInstance().loadAndShow(showIn, tempAdParamsHolder, ad_life_id);//预加载
        return true;
    }

    /**
     * Destroys the reward and drops it; with none present it returns at once.
     */
    public void clearAndSetNullGromoreReward(){
        if (gromoreReward == null){
            return;
        }
        gromoreReward.onDestroy();
        gromoreReward = null;
    }


    /**
     * Each event clears or resets the dispatcher's flags and reports to the game callback stored
     * by show.
     */
    private class GromoreCallback implements IGromoreCallback {

        @Override
        public void onShowSuccess() {
            Log.i(getClass().getName()+" onShowSuccess");
            isLoading = false;
            isShowing = false;
            // Without a stored activity, the one held by WzAdwords is used for the next preload.
            if (activity == null){
                Log.w("activity is "+activity);
                activity = WzAdwords.getInstance().getActivity();
            }
            // The next ad is requested before the game is told the show succeeded.
            getNextAdData(activity);
            gameCallback.onShowSuccess();
        }

        @Override
        public void onRreward(boolean result){
            Log.i(getClass().getName()+" onRreward");
            isLoading = false;
            isShowing = false;
            gameCallback.onRreward(result);
        }

        @Override
        public void onShowError(int code, String msg) {
            Log.i(getClass().getName()+" onShowError, code = "+code+", msg = "+msg);
            isLoading = false;
            isShowing = false;

            //有floor就执行floor
            if (changeToFloorAdParamsAndLoad("chuanshanjia", activity)){
                ToastUtils.toastShow(WzAdwords.getInstance().getActivity(),"精彩广告,马上展示");
            }else{
                //没有就默认恢复为chuanshanjia
                WzAdwords.getInstance().getAdParamsHolder().setAdToChuanshanjia();
                ToastUtils.toastShow(activity,"广告正在获取中,请等待或重新点击");
                gameCallback.onShowError(10001,"广告正在获取中,请等待或重新点击");
            }
        }

        @Override
        public void onLoadSuccess() {
            // The counter is read only for the log line.
            int i = WzAdwords.getInstance().getCounter().get();
            Log.i(getClass().getName()+" onLoaded success number "+i+" ad");

            isLoading = false;
            isShowing = false;
            gromoreReward.changeState(GromoreReward.State.LoadSuccessAndCallback);
        }

        @Override
        public void onLoadError() {
            isLoading = false;
            isShowing = false;
            //加载失败直接销毁
            clearAndSetNullGromoreReward();

            // The null activity here only preloads the floor ad, unlike onShowError, which plays
            // it.
            if (changeToFloorAdParamsAndLoad("chuanshanjia", null)){
                //有floor
                ToastUtils.toastShow(WzAdwords.getInstance().getActivity(),"精彩广告,马上展示");
            }else{
                WzAdwords.getInstance().getAdParamsHolder().setAdToChuanshanjia();
                ToastUtils.toastShow(activity,"广告正在获取中,请等待或重新点击");
                gameCallback.onShowError(10001,"广告正在获取中,请等待或重新点击");
            }
        }

    }
}
