/*
 * Hosts a standard ad view and turns its playback callbacks into reports and lifecycle results.
 * onCreate reads the ad params and report data from the launching Intent, resets the shared
 * hasCommit feedback flag, passes the view an AdNormalViewTransation and installs a PlayCallback.
 * Each playback stage sends AdvertRepository.reportData with a fixed event code and text. Closing
 * or an error finishes the activity and tells WzAdvertLifeCycle of success or failure. The
 * activity's lifecycle stages are forwarded to the view, and Back is swallowed, so only the view's
 * callbacks end the activity.
 */
package com.fendatro.advert.holder;

import android.app.Activity;
import android.os.Bundle;

import com.fendatro.advert.common.data.ReportBean;
import com.fendatro.advert.common.data.WzAdParams;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.advert.data.source.advert.AdvertRepository;
import com.fendatro.advert.ui.AdNormalViewTransation;
import com.fendatro.advert.ui.WzAdvertStandardView;

import lifecycle.WzAdvertLifeCycle;

public class WzAdvertActivity extends Activity{

    /**
     * Assigned in onCreate; every lifecycle forward below relies on onCreate having found the
     * advertview id in the layout.
     */
    WzAdvertStandardView advertView;
    private WzAdParams wzAdParams;
    public static final String ADPARAMS_FROM="ADPARAMS_FROM";
    public static final String REPORT_FROM="REPORT_FROM";
    private ReportBean reportBean;
    /**
     * Ad type sent as the second argument of every report this activity makes.
     */
    public static final String WZADVERT_ADTYPE="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(RUtils.addRInfo(this,"layout","activity_advert"));
            advertView = (WzAdvertStandardView) findViewById(RUtils.addRInfo(this,"id","advertview"));
            // Both extras are read by these keys, and the callbacks below dereference wzAdParams
            // and reportBean, so whatever starts this activity must supply both.
            wzAdParams = (WzAdParams) (getIntent().getSerializableExtra(ADPARAMS_FROM));
            reportBean= (ReportBean) (getIntent().getSerializableExtra(REPORT_FROM));
            AdNormalViewTransation adaptive_activitTransation =new AdNormalViewTransation(reportBean);
            // Cleared for each show, so a true value seen later comes from feedback submitted
            // while this ad was up.
            AdNormalViewTransation.hasCommit=false;
            advertView.inFlateInfo(wzAdParams,adaptive_activitTransation);
            advertView.setPlayCallback(new WzAdvertStandardView.PlayCallback() {
                @Override
                public void onPlayPrepare() {
                    Log.i(getClass().getName()+" onPlayPrepare");
                    // Every stage report has the same shape: params, type "1", an event code, an
                    // empty fourth argument, the code id, the lifetime id from reportBean, a text
                    // and the video plan type; only the code and text change from stage to stage.
                    AdvertRepository.provide().reportData(wzAdParams,WZADVERT_ADTYPE, "10003","",
                            wzAdParams.getCodeId(),reportBean.getAd_life_id(),"即将展示广告",reportBean.getVideo_plan_type());
                }
                @Override
                public void onPlayStart() {
                    Log.i(getClass().getName()+" onPlayStart");
                    AdvertRepository.provide().reportData(wzAdParams,WZADVERT_ADTYPE, "10008","",
                            wzAdParams.getCodeId(),reportBean.getAd_life_id(),"开始播放广告",reportBean.getVideo_plan_type());
                }
                @Override
                public void onPlayFinish() {
                    Log.i(getClass().getName()+" onPlayFinish");
                    AdvertRepository.provide().reportData(wzAdParams,WZADVERT_ADTYPE, "10015","",
                            wzAdParams.getCodeId(),reportBean.getAd_life_id(),"广告播放完成",reportBean.getVideo_plan_type());
                }
                @Override
                public void onPlayClose() {
                    Log.i(getClass().getName()+" onPlayClose");
                    AdvertRepository.provide().reportData(wzAdParams,WZADVERT_ADTYPE, "10005","",
                            wzAdParams.getCodeId(),reportBean.getAd_life_id(),"关闭广告",reportBean.getVideo_plan_type());
                    // finish comes before the success notice, so lifecycle listeners hear of it
                    // while this activity is already finishing.
                    finish();
                    WzAdvertLifeCycle.provide().notifySuccess();
                }

                @Override
                public void onPlayClick(String requestId, String adClickId) {
                    Log.i(getClass().getName()+" onPlayClick");
                    // Only the click report carries the click id and the request id.
                    AdvertRepository.provide().reportData(wzAdParams,WZADVERT_ADTYPE,
                            "10007","",wzAdParams.getCodeId(),
                            reportBean.getAd_life_id(),"点击广告",reportBean.getVideo_plan_type(),adClickId,requestId);
                }

                @Override
                public void onPlayError(int errorCode, String errorMsg) {
                    Log.i(getClass().getName()+" onPlayError");
                    // Errors make no reportData call; the code and message go only to
                    // WzAdvertLifeCycle.notifyFail, after finish.
                    finish();
                    WzAdvertLifeCycle.provide().notifyFail(errorCode,errorMsg);
                }

            });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(getClass().getName()+" onDestroy");
        // Each lifecycle stage is forwarded to the view after the super call, so the view's own
        // state follows the activity's.
        advertView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(getClass().getName()+" onResume");
        advertView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(getClass().getName()+" onPause");
        advertView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(getClass().getName()+" onStop");
        advertView.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back key is ignored while the ad is shown
    }

}
