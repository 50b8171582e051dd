/*
 * Loads and shows a GroMore rewarded video and passes its events on to the host's callbacks. Two
 * flows share the same fields. In the LoadAndShowDirectly state, showRewardVideo loads the ad and
 * shows it as soon as the video is cached. Otherwise loadRewardVideo loads first and reports
 * onLoaded to an ICommonLoadCallback, and a later showRewardVideo shows the cached ad.
 * currentState decides which callback gets the load result, and both play listeners forward show,
 * click, finish, skip, error and close events to showCallback tagged with ad_life_id.
 */
package com.fendatro.media.gromore.reward;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdLoadInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.fendatro.advert.common.sdk.AppInfo;
import com.fendatro.advert.common.sdk.SdkUserInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.media.IWzAdwardCallbackWrapper;
import com.fendatro.media.WzAdwords;
import com.fendatro.media.common.ICommonLoadCallback;
import com.fendatro.media.contact.reward.IReward;
import com.fendatro.media.gromore.common.BaseGromore;
import com.fendatro.media.status.Status;
import com.fendatro.sdk.log.Log;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gromore 激励视频
 * 目前提供两种使用方式
 * 1.边加载边展示
 * 2.先加载，加载后通过 onLoaded 回调展示
 */
public class GromoreReward extends BaseGromore implements IReward {
    /**
     * Selects the flow. LoadAndShowDirectly is the starting value; loadRewardVideo sets
     * LoadAndCallback, and a cached video moves that to LoadSuccessAndCallback. A failed load
     * leaves LoadAndCallback in place, and only the initializer and changeState ever set
     * LoadAndShowDirectly.
     */
    public enum State {
        LoadAndShowDirectly,
        LoadAndCallback,
        LoadSuccessAndCallback,
    }
    /**
     * Identifier sent with every callback. Only loadRewardVideo sets it, so in the direct flow
     * events carry the value from the last loadRewardVideo call, or null if there was none.
     */
    private String ad_life_id;
    /**
     * Ad unit id kept so that loadAdWithCallback can load without arguments.
     */
    private String id;
    private String TAG = "GromoreReward ";
    /**
     * Null in the direct flow; load results then go to showCallback instead.
     */
    private ICommonLoadCallback loadCallback;
    /**
     * Receives all play events. The listeners and showRewardInner call it without a null check, so
     * showRewardVideo must set it before any ad is shown.
     */
    private IWzAdwardCallbackWrapper showCallback;
    private GMRewardAd mGMRewardAd; //gromore 激励
    private State currentState = State.LoadAndShowDirectly;
    /**
     * Lets a caller force a flow, for example back to LoadAndShowDirectly, which this class never
     * returns to on its own.
     */
    public void changeState(State state){
        this.currentState = state;
    }

    /**
     * Listener for the first play of a shown ad; showRewardInner sets it together with the
     * play-again listener.
     */
    private GMRewardedAdListener mGMRewardedAdListener = new GMRewardedAdListener() {
        @Override
        public void onRewardedAdShow() {
            Log.d(TAG + "onRewardedAdShow" );
            showCallback.onPlayStart(ad_life_id);


        }

        @Override
        public void onRewardedAdShowFail(AdError error) {
            Log.d(TAG +"onRewardedAdShowFail, errCode: " + error.code + ", errMsg: " + error.message);
            showCallback.onPlayError(error.code, error.message, ad_life_id);
        }

        @Override
        public void onRewardClick() {
            Log.d(TAG + "onRewardClick" );
            // The per-click id is the MD5 of the app key, the current millis and a random int in
            // 0..65534, so clicks in the same millisecond usually still get distinct ids.
            String operateTimeId = MD5.getMD5String(AppInfo.create().getFendatroAppKey() + System.currentTimeMillis() + new Random().nextInt(0xffff));
            showCallback.onPlayClick(operateTimeId, ad_life_id);
        }

        @Override
        public void onRewardedAdClosed() {
            Log.d(TAG + "onRewardedAdClosed");
            // Stays empty when the ad or its ecpm info is missing or when parsing throws
            // JSONException; the host then receives an empty string.
            String extroInfo = "";
            if (mGMRewardAd != null && mGMRewardAd.getShowEcpm() != null) {
                try {
                    extroInfo = makeExtroInfo(mGMRewardAd.getShowEcpm().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The ecpm info is read above, before clear() destroys the ad. clear() also drops the
            // activity before the host is told of the close.
            clear();
            showCallback.onPlayClose(extroInfo, ad_life_id);
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG + "onVideoComplete" );
            showCallback.onPlayFinish(ad_life_id);
        }

        @Override
        public void onVideoError() {
            Log.d(TAG +  "onVideoError" );
            showCallback.onPlayError(Status.ErrorCode.CUSTOMIZE_ERROR_CODE, Status.ErrorMsg.CUSTOMIZE_ERROR_MSG, ad_life_id);
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            Log.d(TAG + "onRewardVerify"  );
            // Only confirms server-side verification and logs; nothing is forwarded to
            // showCallback here. The casts expect these exact value types, and any other type
            // raises ClassCastException.
            Map<String, Object> customData = rewardItem.getCustomData();
            if (customData != null) {
                // 获取 gromore adn 后台配置服务端回调时，服务端回传的 isGroMoreServerSideVerify 字段
                Boolean isGroMoreServerSideVerify = (Boolean) customData.get("isGroMoreServerSideVerify");
                // 表示 gromore 走服务端验证的激励
                if (isGroMoreServerSideVerify != null && isGroMoreServerSideVerify) {
                    // Called only when the SDK marks the reward as verified by the GroMore server.
                    rewardItem.rewardVerify();
                    Integer reason = (Integer) customData.get("reason");
                    if (reason != null) {
                        Logger.d(TAG + "rewardItem，开发者服务器回传的reason，开发者不传时为空");
                    }

                    Integer errorCode = (Integer) customData.get("errorCode");
                    if (errorCode != null) {
                        String errorMsg = (String) customData.get("errorMsg");
                        Logger.d(TAG +"rewardItem, gromore服务端验证异常时的错误信息，未发生异常时为0或20000：errorCode:" + errorCode + ", errMsg: " + errorMsg);
                    }

                    String extra = (String) customData.get("gromoreExtra");
                    Logger.d(TAG +"rewardItem, 开发者通过AdSlot传入的extra信息，会透传给媒体的服务器。开发者不传时为空，extra:" + extra);

                    String transId = (String) customData.get("transId");
                    Logger.d(TAG +"rewardItem, gromore服务端验证产生的transId，一次广告播放会产生的唯一的transid: " + transId);
                } else {
                    // gromore 客户端回调
                    String adnName = (String) customData.get("adnName");
                    // Client-side callback: the transaction id is logged only for the gdt network,
                    // and other networks log nothing here.
                    if (!TextUtils.isEmpty(adnName) && adnName.equals("gdt")) {
                        Logger.d(TAG +"rewardItem gdt: " + customData.get("transId"));
                    }
                }
            }
            Log.d(TAG + "onRewardVerify"  );

        }

        @Override
        public void onSkippedVideo() {
            Log.d(TAG +"onSkippedVideo" );
            showCallback.onPlaySkip(ad_life_id);
        }
    };

    /**
     * Listener for a replay of the same ad. It mirrors the first-play listener, except that its
     * show event only logs, so onPlayStart fires only on the first play.
     */
    private GMRewardedAdListener mGMRewardedPlayAgainListener = new GMRewardedAdListener() {
        @Override
        public void onRewardedAdShow() {
            Log.d(TAG + "onRewardedAdShow---play again");
        }

        @Override
        public void onRewardedAdShowFail(AdError error) {
            Log.d(TAG +"onRewardedAdShowFail---play again, errCode: " + error.code + ", errMsg: " + error.message);
            showCallback.onPlayError(error.code, error.message, ad_life_id);
        }

        @Override
        public void onRewardClick() {
            Log.d(TAG + "onRewardClick---play again" );
            String operateTimeId = MD5.getMD5String(AppInfo.create().getFendatroAppKey() + System.currentTimeMillis() + new Random().nextInt(0xffff));
            showCallback.onPlayClick(operateTimeId, ad_life_id);
        }

        @Override
        public void onRewardedAdClosed() {
            Log.d(TAG + "onRewardedAdClosed---play again");

            String extroInfo = "";
            if (mGMRewardAd != null && mGMRewardAd.getShowEcpm() != null) {
                try {
                    extroInfo = makeExtroInfo(mGMRewardAd.getShowEcpm().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A close during a replay also destroys the ad and drops the activity, the same as the
            // first close.
            clear();
            showCallback.onPlayClose(extroInfo, ad_life_id);
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG + "onVideoComplete---play again" );
            showCallback.onPlayFinish(ad_life_id);
        }

        @Override
        public void onVideoError() {
            Log.d(TAG +  "onVideoError---play again" );
            showCallback.onPlayError(Status.ErrorCode.CUSTOMIZE_ERROR_CODE, Status.ErrorMsg.CUSTOMIZE_ERROR_MSG, ad_life_id);
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            Log.d(TAG + "onRewardVerify"  );
            Map<String, Object> customData = rewardItem.getCustomData();
            if (customData != null) {
                Boolean isGroMoreServerSideVerify = (Boolean) customData.get("isGroMoreServerSideVerify");
                if (isGroMoreServerSideVerify != null && isGroMoreServerSideVerify) { // 表示 gromore 走服务端验证的激励
                    rewardItem.rewardVerify();
                    Integer reason = (Integer) customData.get("reason");
                    if (reason != null) {
                        Logger.d(TAG + "rewardItem，开发者服务器回传的reason，开发者不传时为空");
                    }

                    Integer errorCode = (Integer) customData.get("errorCode");
                    if (errorCode != null) {
                        String errorMsg = (String) customData.get("errorMsg");
                        Logger.d(TAG +"rewardItem, gromore服务端验证异常时的错误信息，未发生异常时为0或20000：errorCode:" + errorCode + ", errMsg: " + errorMsg);
                    }

                    String extra = (String) customData.get("gromoreExtra");
                    Logger.d(TAG +"rewardItem, 开发者通过AdSlot传入的extra信息，会透传给媒体的服务器。开发者不传时为空，extra:" + extra);

                    String transId = (String) customData.get("transId");
                    Logger.d(TAG +"rewardItem, gromore服务端验证产生的transId，一次广告播放会产生的唯一的transid: " + transId);
                } else {
                    // gromore 客户端回调
                    String adnName = (String) customData.get("adnName");
                    if (!TextUtils.isEmpty(adnName) && adnName.equals("gdt")) {
                        Logger.d(TAG +"rewardItem gdt: " + customData.get("transId"));
                    }
                    if (customData != null) {
                        String rewardType = (String) customData.get("rewardType");
                        Bundle extraInfo = (Bundle) customData.get("extraInfo");
                    }
                }
            }

            Log.d(TAG + "onRewardVerify---play again" );
        }

        @Override
        public void onSkippedVideo() {
            Log.d(TAG +"onSkippedVideo" );
            showCallback.onPlaySkip(ad_life_id);
        }
    };

    /**
     * Builds the slot and starts an async load. The anonymous callback routes the result by
     * currentState as it stands when the callback runs, not when the load was started.
     */
    private void loadAdImpl(Activity activity, String id) {
        Log.i(TAG + "loadAdImpl , id = " + id);
        this.activity = activity;

        // The user id is read fresh for each load and passed into the slot.
        String userId = SdkUserInfo.provide().getUserId();

        // The slot asks for a muted video at volume 0, a reward of 1 unit named 金币 and orientation
        // value 1.
        GMAdSlotRewardVideo mGMAdSlotRewardVideo = new GMAdSlotRewardVideo.Builder()
                // 激励视频广告是否静音
                .setMuted(true)
                .setVolume(0)
                // 广点通激励视频选项
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                // 百度激励视频选项
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setRewardName("金币") // 奖励的名称
                .setRewardAmount(1)   // 奖励的数量
                .setUserID(userId)// 用户id
                .setOrientation(1) // 期望视频的播放方向
                .build();

        //创建激励广告对象，加载时传入加载回调监听
        // The ad of an earlier load is let go first, with the activity it holds.
        if (mGMRewardAd != null) {
            mGMRewardAd.destroy();
        }
        mGMRewardAd = new GMRewardAd(activity, id);
        Log.i("getUserId = " + userId);

        // The callback captures the activity parameter, so a show after caching uses the activity
        // of this load even if clear() has since nulled the field.
        mGMRewardAd.loadAd(mGMAdSlotRewardVideo, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                List<AdLoadInfo> adLoadInfos = mGMRewardAd.getAdLoadInfoList();
                for(int i = 0; i < adLoadInfos.size(); i++){
                    AdLoadInfo info = adLoadInfos.get(i);
                    Log.i(TAG + " adLoadInfo.toString(); =  " + info.toString() );
                }

                // The shared WzAdwords counter is only read here for logging.
                int onLoadedCounter = WzAdwords.getInstance().getCounter().get();

                Log.i(TAG + " onRewardVideoLoadFail fail number " + onLoadedCounter+" ad");
                // In the loadRewardVideo flow the error goes to the load callback and the state
                // stays LoadAndCallback. In the direct flow it is reported as a play error.
                if(currentState == State.LoadAndCallback)
                {
                    Log.i(TAG + " onRewardVideoLoadFail ,FirstLoad error code = " + adError.code +", message = " + adError.message);
                    if(loadCallback != null)
                        loadCallback.onLoadedError(adError.code,adError.message, ad_life_id);
                }
                else{
                    if(showCallback != null)
                        showCallback.onPlayError(adError.code, adError.message, ad_life_id);
                }
            }

            @Override
            public void onRewardVideoAdLoad() {
                // Only logs; both flows act on the cached callback below instead.
                Log.i(TAG + " onRewardVideoAdLoad");
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，表示广告资源在本地已经全部准备好，直接展示即可
            @Override
            public void onRewardVideoCached() {
                List<AdLoadInfo> adLoadInfos = mGMRewardAd.getAdLoadInfoList();
                for(int i = 0; i < adLoadInfos.size(); i++){
                    AdLoadInfo info = adLoadInfos.get(i);
                    Log.i(TAG + " adLoadInfo.toString(); =  " + info.toString() );
                }
                int onLoadedCounter = WzAdwords.getInstance().getCounter().get();

                Log.i(TAG + " onLoaded onRewardVideoCached number " + onLoadedCounter +" ad");
                if(currentState == State.LoadAndCallback) {
                    Log.i(TAG + " onRewardVideoCached FirstLoad");
                    // Marks the ad as ready, so the next showRewardVideo shows it instead of
                    // loading again.
                    currentState = State.LoadSuccessAndCallback;
                    if(loadCallback != null)
                        loadCallback.onLoaded(ad_life_id);
                }else{
                    Log.i(TAG + " onRewardVideoCached SecondLoad original load");//如果不是首次加载广告的情况，保留原来的展示流程
                    // Direct flow: the ad is shown right after caching, or skipped when no
                    // showCallback was set.
                    if(showCallback != null)
                        showRewardInner(activity);
                }
            }
        });
    }


    /**
     * Final checks before showing. A missing ad or one that is not ready ends in onPlayError with
     * the base class's codes; otherwise onPlayPrepare fires, then the listeners are set and the ad
     * is shown.
     */
    private void showRewardInner(Activity activity) {
        int onLoadedCounter = WzAdwords.getInstance().getCounter().get();
        Log.i(getClass().getName() + " showRewardInner , id = " + id + " showRewardInner ad number is " +onLoadedCounter );
        if (mGMRewardAd == null) {
            Log.i(TAG + " showRewardInner mGMRewardAd == null ");
            showCallback.onPlayError(gromoreRewardNullCode,rewardNullErrorMsg, ad_life_id);
            return ;
        }

        if (!mGMRewardAd.isReady()) {
            Log.i(TAG + " showRewardInner mGMRewardAd.isReady() not ready ");
            showCallback.onPlayError(noreadyErrorCode,noreadyErrorMsg,ad_life_id);
            return ;
        }

        Log.i(TAG + " showRewardInner real, id = " + id );
        showCallback.onPlayPrepare(ad_life_id);
        //设置监听后展示激励
        mGMRewardAd.setRewardAdListener(mGMRewardedAdListener);
        mGMRewardAd.setRewardPlayAgainListener(mGMRewardedPlayAgainListener);
        mGMRewardAd.showRewardAd(activity);

    }

    /**
     * Entry point for showing. It stores id, callback and activity for the load callback and
     * listeners, then either loads and shows, or shows the ad cached by loadRewardVideo.
     */
    @Override
    public void showRewardVideo(Activity mainAct, String adId, IWzAdwardCallbackWrapper callback) {
        // requestPermission comes from the base class and runs on every show request.
        requestPermission();
        this.id = adId;
        this.showCallback = callback;
        this.activity = mainAct;
        Log.i(getClass().getName() + " showRewardVideo , currentState = " + currentState);

        if(currentState == State.LoadAndShowDirectly){
            loadRewardVideoInner(mainAct, adId, null);
        }else if(currentState == State.LoadSuccessAndCallback){
            showRewardInner(mainAct);
        }else{
            Log.e( getClass().getName() + " warning, this branch in showRewardVideo will never go into here theoretically");
        }

    }

    /**
     * Preload entry. It switches to LoadAndCallback before loading, so the result goes to the load
     * callback rather than to showCallback.
     */
    @Override
    public void loadRewardVideo(Activity activity, String adId, String ad_life_id, ICommonLoadCallback callback) {
        this.ad_life_id = ad_life_id;
        this.currentState = State.LoadAndCallback;
        loadRewardVideoInner(activity,adId,callback);
    }

    /**
     * Stores activity, id and callback first, because loadAdWithCallback loads from the stored
     * activity and id and needs them set.
     */
    private void loadRewardVideoInner(Activity activity, String adId, ICommonLoadCallback callback) {
        this.activity = activity;
        this.id = adId;
        this.loadCallback = callback;
        // Without a loaded mediation config, only loadConfig() is called here and no ad load
        // starts in this method.
        if (!GMMediationAdSdk.configLoadSuccess()) {
            loadConfig();
        } else {
            // 配置已加载成功时直接加载广告，否则先加载配置
            loadAdImpl(activity, adId);
        }
    }

    /**
     * Only delegates to the base class and logs. The reward ad is destroyed by clear() on close or
     * by the next load.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG+" onDestroy ");

    }

    /**
     * Loads with the stored activity and id, so an earlier loadRewardVideoInner or showRewardVideo
     * must have set them.
     */
    @Override
    public void loadAdWithCallback() {
        Log.i(TAG + " loadAdWithCallback ");
        loadAdImpl(activity,id);

    }

    /**
     * Runs on every close. mGMRewardAd keeps pointing at the destroyed ad until the next load
     * replaces it.
     */
    private void clear() {
        if(mGMRewardAd != null){
            mGMRewardAd.destroy();
        }
        activity = null;
    }

    /**
     * Turns a brace-wrapped key=value list into a JSON string. Example: "{a='x', b=2}" loses its
     * first and last characters, is split on commas into "a='x'" and "b=2", and each pair is split
     * on '=' with quotes stripped, giving {"a":"x","b":"2"}.
     */
    private String makeExtroInfo(String rawExtraInfo) throws JSONException {
        JSONObject origin = new JSONObject();
        String midRet = "";
        if(!TextUtils.isEmpty(rawExtraInfo)){
            // Empty input, or input of 2 characters or fewer, leaves midRet empty and yields an
            // empty result.
            if(rawExtraInfo .length() > 2){
                midRet =  rawExtraInfo.substring(1,rawExtraInfo.length() -1);
                String [] pairs  = midRet.split(",");
                for(int i = 0; i < pairs.length ;i++){
                    // Every pair needs an '='. A pair without one throws
                    // ArrayIndexOutOfBoundsException, which the close handlers do not catch. Text
                    // after a second '=' is dropped, and a repeated key keeps its last value.
                    String [] origKV = pairs[i].trim().split("=");
                    origin.put(origKV[0],origKV[1].replace("'",""));
                }

            }
        }
        String strRet = "";
        // Once the loop has run, origin holds at least one key or an exception was thrown, so
        // midRet is returned only while it is still empty.
        if(origin.length() > 0)
        {
            strRet = origin.toString();
        }else{
            strRet = midRet;
        }

        return strRet;

    }


}
