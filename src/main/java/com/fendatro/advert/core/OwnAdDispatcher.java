/*
 * Coordinates one self-hosted ad at a time: fetching its configuration, caching its video locally,
 * and launching WzAdvertActivity to play it. show() is the entry point and branches on loadState:
 * a ready ad is launched, otherwise getAdvertData fetches the site configuration and hands it to
 * loadAdvert. loadAdvert uses the cached video or downloads it on an executor thread, falling back
 * from the standard ad to the floor ad when the download or save fails. The mutable fields
 * loadState, isLoading, ad_life_id, adParamsHolder and showWhenLoaded are shared by all these
 * paths and by their asynchronous callbacks. Three single-slot listeners report data, load and
 * show outcomes.
 */
package com.fendatro.advert.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fendatro.advert.Okhttp.FileCallBack;
import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.common.data.AdIdBean;
import com.fendatro.advert.common.data.AdParamsHolder;
import com.fendatro.advert.common.data.AppParamsHolder;
import com.fendatro.advert.common.data.ReportBean;
import com.fendatro.advert.common.sdk.AppInfo;
import com.fendatro.advert.common.sdk.MacroGolbalParameters;
import com.fendatro.advert.common.util.HardWareUtil;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.log.Log;
import com.fendatro.advert.common.util.toast.ToastUtils;
import com.fendatro.advert.core.task.LoadAdvertTask;
import com.fendatro.advert.core.threadexcutor.WzAdvertExecutor;
import com.fendatro.advert.data.source.advert.AdvertRepository;
import com.fendatro.advert.data.source.advert.Contract;
import com.fendatro.advert.holder.WzAdvertActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import lifecycle.WzAdvertLifeCycle;

public class OwnAdDispatcher {
    /**
     * Created lazily on the first getInstance call.
     */
    private static OwnAdDispatcher instance;

    private Context context;
    /**
     * Starting at getAdData makes the first show() begin with a configuration fetch.
     */
    private State loadState = State.getAdData;
    /**
     * setGoableParams merges into this map, so keys from earlier calls stay unless a later call
     * overwrites them.
     */
    private Map<String, String> goableParams = new HashMap<>();
    private AppParamsHolder appParamsHolder = new AppParamsHolder();
    private AdParamsHolder adParamsHolder = new AdParamsHolder();
    /**
     * Set when a fetch or download starts and cleared only when a cache hit, save, floor failure
     * or data callback ends the cycle; while it is true, show() refuses with a toast.
     */
    boolean isLoading = false;
    /**
     * Identifies one fetch, load and show cycle in every report; it is reset to "" after a show
     * result or a floor failure, so the next cycle generates a new one.
     */
    private String ad_life_id;
    private String sdkVerison;
    /**
     * Where to show the ad being loaded as soon as it is ready (loadAndShow), or null: a preload.
     */
    private Context showWhenLoaded;

    public void setGoableParams(Map<String, String> goableParams) {
        this.goableParams.putAll(goableParams);
    }

    public Map<String, String> getGoableParams() {
        return goableParams;
    }

    public void setApp(Application app) {
        ContextHolder.init(app);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static OwnAdDispatcher getInstance() {
        if (instance == null) {
            instance = new OwnAdDispatcher();
        }
        return instance;
    }

    private MacroGolbalParameters macroGolbalParameters = MacroGolbalParameters.create();

    /**
     * Each construction, including the singleton's, sets up hardware info and the HTTP parameters;
     * field initializers such as the two holders have already run by then.
     */
    public OwnAdDispatcher() {
        HardWareUtil.provide();
        new HttpParamsInitial().initHttpParams();
    }

    /**
     * Replaces the whole holder, unlike setGoableParams, which merges.
     */
    public void setAppParams(AppParamsHolder appParamsHolder) {
        this.appParamsHolder = appParamsHolder;
    }

    public AppParamsHolder getAppParams() {
        return appParamsHolder;
    }

    /**
     * Path the code drives: getAdData, then loadStandardAd, which ends in standardAdLoadSuccess or
     * moves to loadFloorAd, which ends in floorAdLoadSuccess or floorAdLoadFail; getAdDataFail
     * marks a failed fetch of a non-chuanshanjia ad.
     */
    public enum State {
        getAdData,
        getAdDataFail,
        loadStandardAd, standardAdLoadSuccess,
        standardAdLoadFail, loadFloorAd, floorAdLoadSuccess, floorAdLoadFail;
    }

    /**
     * 展示广告（可任意调用）
     */
    public void show(Context context) {
        // The context is stored even when the call is refused; the not-ready branches below only
        // start loading, and showing waits for a later show() call.
        this.context = context;
        if (isLoading) {
            ToastUtils.toastShow(context, "广告拉取中,请稍后再试");
            return;
        }
        // The observer is registered before the activity starts so it receives that activity's
        // result, and it removes itself in either callback, so each show adds exactly one.
        if (loadState == State.standardAdLoadSuccess || loadState == State.floorAdLoadSuccess) {
            WzAdvertLifeCycle.provide().addObserver(new WzAdvertLifeCycle.WzAdvertShowListener() {
                @Override
                public void onShowSuccess() {
                    Log.i(OwnAdDispatcher.class.getName() + " onShowSuccess");
                    WzAdvertLifeCycle.provide().removeObserver(this);
                    // The close (10005) is reported by WzAdvertActivity.
                    ad_life_id = "";
                    // Clearing the id first makes getAdvertData preload the next ad under a fresh
                    // life id.
                    getAdvertData();
                    // hadReward is true only when the holder's flag is exactly "1".
                    boolean isReward = adParamsHolder.getHadReward().equals("1");
                    if (adShowListener != null) {
                        adShowListener.onShowSuccess(isReward);
                    }
                }

                @Override
                public void onShowFail(int errorCode, String errorMsg) {
                    Log.i(OwnAdDispatcher.class.getName() + " onShowFail");
                    WzAdvertLifeCycle.provide().removeObserver(this);
                    String adType = "";
                    // Report type mapping used throughout: "1" for standard, "2" for floor, and ""
                    // for any other type.
                    if (adParamsHolder.isStandard()) {
                        adType = "1";
                    } else if (adParamsHolder.isFloor()) {
                        adType = "2";
                    }
                    // Reported with the current life id before it is cleared below.
                    AdvertRepository.provide().reportData(adParamsHolder.getAdparams(), "0", "10009", "", adParamsHolder.getCodeId(), ad_life_id, "展示失败, errorCode = " + errorCode + " , errorMsg = " + errorMsg, adType);
                    ad_life_id = "";
                    getAdvertData();
                    if (adShowListener != null) {
                        adShowListener.onShowError(10001, "广告正在获取中,请等待或重新点击");
                    }
                }
            });
            Bundle bundle = new Bundle();
            bundle.putSerializable("ADPARAMS_FROM", adParamsHolder.getAdparams());
            // Unlike the reports, this picks "2" for every non-standard holder.
            bundle.putSerializable("REPORT_FROM", new ReportBean(ad_life_id, adParamsHolder.isStandard() ? "1" : "2"));
            Intent intent = new Intent(context, WzAdvertActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (loadState == State.getAdDataFail || loadState == State.getAdData || loadState == State.floorAdLoadFail) {
            adParamsHolder.setAdToStandard();
            isLoading = true;
            getAdvertData();
        } else if (loadState == State.loadStandardAd) {
            isLoading = true;
            adParamsHolder.setAdToStandard();
            // Passing "" makes loadAdvert generate a new life id.
            loadAdvert(adParamsHolder, "");
        } else if (loadState == State.loadFloorAd) {
            isLoading = true;
            adParamsHolder.setAdToFloor();
            loadAdvert(adParamsHolder, "");
        }
    }

    /**
     * 拉取广告数据
     *
     */
    public void getAdvertData() {
        // A missing site id is only logged; the fetch still goes ahead with it.
        if( null == adParamsHolder || TextUtils.isEmpty(adParamsHolder.getSiteId())){
            Log.i("adParamsHolder.getSiteId() is empty , current adType is " +  adParamsHolder.currentAdType());
        }
        isLoading = true;
        long timeStamp = System.currentTimeMillis();
        // Life id is the MD5 of app key, timestamp and a random 0..65534, e.g. key "K", time 1000,
        // random 7 hashes "K10007".
        ad_life_id = MD5.getMD5String(AppInfo.create().getFendatroAppKey() + timeStamp + new Random().nextInt(65535));

        AdvertRepository.provide().getAdvertData(adParamsHolder.getSiteId(), appParamsHolder.getChuanshanjiaAppParams().getAd_appid(), appParamsHolder.getOwnAppParams().getAd_appid(), new Contract.GetAdvertDataCallback() {
            @Override
            public void onAdvertCallbback(AdIdBean adIdBean) {
                AdOwnerParamsMaker adOwnerParamsMaker = new AdOwnerParamsMaker();
                // Only the first site entry's type decides how the holder is filled.
                final String adType = adIdBean.getInfo().getSiteList().get(0).getAdType();
                adOwnerParamsMaker.make(adParamsHolder, adIdBean, adType);
                // A chuanshanjia ad is handed to adDataListener with the life id and nothing is
                // downloaded here; state returns to getAdData. Any other type starts the standard
                // download, reusing this life id.
                if (adParamsHolder.isChuanshanjia()) {
                    adParamsHolder.setAdToChuanshanjia();
                    if (adDataListener != null) {
                        adDataListener.onAdvertCallbback(adParamsHolder, ad_life_id);
                    }
                    loadState = State.getAdData;
                    isLoading = false;
                } else {
                    loadState = State.loadStandardAd;
                    adParamsHolder.setAdToStandard();
                    loadAdvert(adParamsHolder, ad_life_id);
                }
            }

            @Override
            public void onDataNotAvailable(int errorCode, String errorMsg, String errorDetail) {
                // Chuanshanjia failures go to adDataListener and reset to getAdData; other types
                // park in getAdDataFail, which show() retries. Either way the show listener gets
                // error 10001.
                if(adParamsHolder.isChuanshanjia()) {
                    loadState = State.getAdData;
                    if (adDataListener != null) {
                        adDataListener.onDataNotAvailable(errorCode, errorMsg, errorDetail);
                    }
                } else {
                    loadState = State.getAdDataFail;
                }
                isLoading = false;
                if (adShowListener != null) {
                    adShowListener.onShowError(10001, "广告正在获取中,请等待或重新点击");
                }
            }
        });
    }

    /**
     * Loads like loadAdvert and shows the ad in context once it is ready: GroMore failed while the
     * game waited, so the floor ad plays in its place.
     */
    public void loadAndShow(Context context, AdParamsHolder adParamsHolder, String lifeId) {
        // Must be set before loadAdvert, because a cache hit calls showIfWaitedFor before
        // loadAdvert returns.
        showWhenLoaded = context;
        loadAdvert(adParamsHolder, lifeId);
    }

    private void showIfWaitedFor() {
        // Read-and-clear so the pending show runs once; posting to the main looper makes show run
        // on the main thread even when the download callback ends on an executor thread.
        final Context waiting = showWhenLoaded;
        showWhenLoaded = null;
        if (waiting != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(waiting);
                }
            });
        }
    }

    /**
     * 加载自建广告
     */
    public void loadAdvert(AdParamsHolder adParamsHolder, String lifeId) {
        // Reuse the given life id, otherwise generate a new one
        if (!TextUtils.isEmpty(lifeId)) {
            ad_life_id = lifeId;
        } else {
            long timeStamp = System.currentTimeMillis();
            ad_life_id = MD5.getMD5String(AppInfo.create().getFendatroAppKey() + timeStamp + new Random().nextInt(65535));
        }
        // Logs the calling thread, since this is entered both from callers and from executor
        // callbacks during fallback.
        Log.i("thread name " + Thread.currentThread().getName() + Thread.currentThread().getId());
        isLoading = true;
        if (null != adParamsHolder) {
            // Becomes the current holder, so show() and later callbacks read this ad's parameters.
            this.adParamsHolder = adParamsHolder;
        }
        AdvertBox advertBox = new AdvertBox();
        // The cache is keyed by the video hash as text; deleteOldestAdvert then evicts on every
        // load, hit or miss.
        boolean exist = advertBox.checkAdvert(String.valueOf(adParamsHolder.getVideoHash()));
        advertBox.deleteOldestAdvert();
        if (exist) {
            Log.i(this.getClass().getName() + " advert " + adParamsHolder.getVideoUrl() + " already exist");
            // On a cache hit the success state comes from the holder's type and no download report
            // is sent.
            if (adParamsHolder.isStandard()) {
                loadState = State.standardAdLoadSuccess;
            } else if (adParamsHolder.isFloor()) {
                loadState = State.floorAdLoadSuccess;
            }
            isLoading = false;
            showIfWaitedFor();
        } else {
            Log.i(this.getClass().getName() + " advert " + adParamsHolder.getVideoUrl() + " didn't exist, go to download");
            if (adParamsHolder.isStandard()) {
                loadState = State.loadStandardAd;
            } else if (adParamsHolder.isFloor()) {
                loadState = State.loadFloorAd;
            }

            // On a miss the download runs on the shared executor, and both listener methods below
            // run on that thread.
            WzAdvertExecutor.getExecutor().execute(new LoadAdvertTask(adParamsHolder, new LoadAdvertTask.AdvertLoadListener() {
                @Override
                public void onLoadSuccess(FileCallBack.ResponseWrapper responseWrapper) {
                    Log.i("下载中,  hashcode = " + adParamsHolder.getVideoHash() + " url is " + adParamsHolder.getVideoUrl());
                    Log.i("thread name " + Thread.currentThread().getName() + Thread.currentThread().getId());
                    // save returns an error message, and an empty result means the stream was
                    // stored completely.
                    String saveErro = advertBox.save(adParamsHolder.getAdparams(), responseWrapper.getInputStream(), responseWrapper.getTotal());
                    if (TextUtils.isEmpty(saveErro)) {
                        Log.i("保存成功");
                        String adType = "";
                        if (adParamsHolder.isStandard()) {
                            adType = "1";
                        } else if (adParamsHolder.isFloor()) {
                            adType = "2";
                        }
                        AdvertRepository.provide().reportData(adParamsHolder.getAdparams(), "1", "10001", "", adParamsHolder.getCodeId(), ad_life_id, "下载自建标准广告并保存成功", adType);
                        // The success transition follows loadState rather than the holder's type,
                        // so it must still hold the value set before the download.
                        if (loadState == State.loadStandardAd) {
                            loadState = State.standardAdLoadSuccess;
                        } else if (loadState == State.loadFloorAd) {
                            loadState = State.floorAdLoadSuccess;
                        }
                        isLoading = false;
                        showIfWaitedFor();
                    } else {
                        Log.i("保存视频发生异常, 错误信息是 " + saveErro);
                        String adType = "";
                        if (adParamsHolder.isStandard()) {
                            adType = "1";
                        } else if (adParamsHolder.isFloor()) {
                            adType = "2";
                        }
                        AdvertRepository.provide().reportData(adParamsHolder.getAdparams(), "0", "10012", "", adParamsHolder.getCodeId(), ad_life_id, "下载自建标准广告成功但保存失败", adType);
                        // The entry that failed to save is removed by hash so a later checkAdvert
                        // does not report it as cached.
                        advertBox.delete(adParamsHolder.getVideoHash());
                        // A standard failure retries as floor under the same life id; a floor
                        // failure ends the cycle.
                        if (loadState == State.loadStandardAd) {
                            loadState = State.loadFloorAd;
                            adParamsHolder.setAdToFloor();
                            loadAdvert(adParamsHolder, ad_life_id);
                        } else if (loadState == State.loadFloorAd) {
                            loadState = State.floorAdLoadFail;
                            isLoading = false;
                            showWhenLoaded = null;
                            ad_life_id = "";
                            if (null != adLoadListener) {
                                if(adParamsHolder.isChuanshanjia()) {
                                    // The reset to getAdData for chuanshanjia happens only when an
                                    // adLoadListener is set; otherwise the state stays
                                    // floorAdLoadFail.
                                    loadState = State.getAdData;
                                    adLoadListener.onFloorAdLoadFail("chuanshanjia");
                                }else {
                                    adLoadListener.onFloorAdLoadFail("fendatro_ad_own");
                                }
                            }
                            if (null != adShowListener) {
                                adShowListener.onShowError(10001, "广告正在获取中,请等待或重新点击");
                            }
                        }
                    }
                }

                @Override
                public void onLoadFail() {
                    Log.i("thread name " + Thread.currentThread().getName() + Thread.currentThread().getId());
                    // Same fallback as a failed save: standard moves to floor, and floor ends in
                    // floorAdLoadFail with the listeners told.
                    if (loadState == State.loadStandardAd) {
                        loadState = State.loadFloorAd;
                        // Computed before the switch to floor, so this report carries the standard
                        // type.
                        String adType = "";
                        if (adParamsHolder.isStandard()) {
                            adType = "1";
                        } else if (adParamsHolder.isFloor()) {
                            adType = "2";
                        }
                        AdvertRepository.provide().reportData(adParamsHolder.getAdparams(), "0", "10002", "", adParamsHolder.getCodeId(), ad_life_id, "下载自建标准广告失败,下一步预热兜底广告", adType);
                        adParamsHolder.setAdToFloor();
                        loadAdvert(adParamsHolder, ad_life_id);
                    } else if (loadState == State.loadFloorAd) {
                        loadState = State.floorAdLoadFail;
                        isLoading = false;
                        showWhenLoaded = null;
                        String adType = "";
                        if (adParamsHolder.isStandard()) {
                            adType = "1";
                        } else if (adParamsHolder.isFloor()) {
                            adType = "2";
                        }
                        AdvertRepository.provide().reportData(adParamsHolder.getAdparams(), "0", "10002", "", adParamsHolder.getCodeId(), ad_life_id, "下载自建兜底广告失败", adType);
                        // Cleared after the failure report so it carries the failed cycle's id.
                        ad_life_id = "";
                        if (null != adLoadListener) {
                            if(adParamsHolder.isChuanshanjia()) {
                                loadState = State.getAdData;
                                adLoadListener.onFloorAdLoadFail("chuanshanjia");
                            }else {
                                adLoadListener.onFloorAdLoadFail("fendatro_ad_own");
                            }
                        }
                        if (null != adShowListener) {
                            adShowListener.onShowError(10001, "广告正在获取中,请等待或重新点击");
                        }
                    }
                }
            }));
        }
    }

    /**
     * action is "chuanshanjia" or "fendatro_ad_own", depending on the holder's type when the floor ad
     * failed.
     */
    public interface AdLoadListener {
        void onFloorAdLoadFail(String action);
    }

    /**
     * Gets the holder and life id when the fetched ad is chuanshanjia, so the caller loads it
     * itself; loadAndShow can then bring the floor ad back here.
     */
    public interface AdDataListener {
        void onAdvertCallbback(AdParamsHolder adParamsHolder, String adLifeId);

        void onDataNotAvailable(int errorCode, String errorMsg, String errorDetail);
    }

    /**
     * onShowError always receives code 10001 from this class.
     */
    public interface AdShowListener {
        void onShowSuccess(boolean hadReward);

        void onShowError(int code, String msg);
    }

    public void supplySubmitWhenThreadCrash() {
        if (loadState == State.loadStandardAd || loadState == State.loadFloorAd) {

        } else {
            Log.i("");
        }
    }

    /**
     * Each listener slot holds one listener, and a setter replaces the previous one.
     */
    private AdDataListener adDataListener;
    private AdShowListener adShowListener;
    private AdLoadListener adLoadListener;

    public void setAdDataListener(AdDataListener adDataListener) {
        this.adDataListener = adDataListener;
    }

    public void setAdLoadListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    public void setAdShowListener(AdShowListener adShowListener) {
        this.adShowListener = adShowListener;
    }

    public String getSdkVerison() {
        return sdkVerison;
    }

    public void setSdkVerison(String sdkVerison) {
        this.sdkVerison = sdkVerison;
    }
}
