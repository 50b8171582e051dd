/*
 * Turns each AdvertDataSource call into one HTTP POST built with HttpUtils and maps its result
 * onto the caller's callback. Config and check requests parse the reply into AdIdBean or
 * WeiXinLittleGame and hand it on, and the file load delivers a FileCallBack.ResponseWrapper.
 * Errors forward code, message and action to onDataNotAvailable in that order. Report and feedback
 * posts ignore both outcome and error, so callers learn nothing of them.
 */
package com.fendatro.advert.data.source.advert;

import com.fendatro.advert.Okhttp.FileCallBack;
import com.fendatro.advert.common.data.AdIdBean;
import com.fendatro.advert.common.data.WeiXinLittleGame;
import com.fendatro.advert.common.data.WzAdParams;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.advert.net.http.Callback;
import com.fendatro.advert.net.http.HttpUtils;
import com.fendatro.advert.net.http.ResponseCallback;

public class AdvertService implements AdvertDataSource {
    @Override
    public void getAdvertData(String site_of_ad,String firstAppId ,String secondAppId,Contract.GetAdvertDataCallback indexCallback) {

        // Posts action getAdSiteConfig. Both app ids are joined into one comma-separated value, so
        // ids "a1" and "a2" are sent as "a1,a2", and a null id appears as the text "null".
        HttpUtils.getInstance().postBASE_URL().addDo("getAdSiteConfig")
                .addParams("and_ad_site_id", site_of_ad)
                .addParams("and_ad_appid_str", firstAppId+","+secondAppId)
                .build().execute(new Callback<AdIdBean>(AdIdBean.class) {
            @Override
            protected void onNext(AdIdBean result) {
                indexCallback.onAdvertCallbback(result);
            }

            @Override
            protected void onError(int code, String message ,String action) {

                indexCallback.onDataNotAvailable(code,message,action);
            }

        });
    }

    @Override
    public void loadAdvert(String url, Contract.LoadAdvertCallback advertCallback) {
        // Posts to the given URL with no parameters and uses executeFile, so the result is a file
        // response wrapper rather than a parsed object.
        HttpUtils
                .getInstance()
                .post()
                .url(url)
                .build()
                .executeFile(new ResponseCallback() {

                    @Override
                    protected void onNext(FileCallBack.ResponseWrapper responseWrapper) {
                        advertCallback.onAdvertLoadSuccessCallback(responseWrapper);
                    }

                    @Override
                    protected void onError(int code, String message ,String action) {
                        advertCallback.onDataNotAvailable(code,message,action);
                    }
                });

    }

    @Override
    public void getWeixinLittleChengXu(String checkUrl, Contract.WeiXinLittleGameCallback weiXinLittleGameCallback,
                                       WzAdParams wzAdParams, String mCodeId, String adLifeId, String planType, String adClickId, String requestId) {
        // The request id goes to url() together with the check URL, not into a form parameter. The
        // ad fields come from WzAdParams, plus the code, life, plan and click ids passed in.
        HttpUtils
                .getInstance()
                .post()
                .url(checkUrl,requestId)
                .addParams("ad_appid", wzAdParams.getAdAppid())
                .addParams("ad_type", wzAdParams.getAdType())
                .addParams("video_type", wzAdParams.getVideoType())
                .addParams("video_site_id", wzAdParams.getSiteId())
                .addParams("video_code_id", mCodeId)
                .addParams("ad_life_id", adLifeId)
                .addParams("video_plan_type",planType)
                .addParams("ad_click_id",adClickId)
                .build()
                .execute( new Callback<WeiXinLittleGame>(WeiXinLittleGame.class) {
                    @Override
                    protected void onNext(WeiXinLittleGame result) {
                        weiXinLittleGameCallback.onWeiXinLittleGameCallback(result);
                    }

                    @Override
                    protected void onError(int code, String message ,String action) {
                        weiXinLittleGameCallback.onDataNotAvailable(code,message,action);
                    }

                });
    }
    @Override
    public void reportData(WzAdParams adParams, String eventType, String action, String extInfo, String mCodeId, String adLifeId, String reason, String planType) {

        // The short form reuses the full report with empty click and request ids, so both
        // overloads send the same upVideoLog request.
        reportData( adParams,  eventType,  action,  extInfo,  mCodeId,  adLifeId,  reason,  planType,"","");

    }
    @Override
    public void reportData(WzAdParams adParams, String eventType, String action, String extInfo, String mCodeId, String adLifeId, String reason, String planType, String adClickId,String requestId) {
        // Field mapping: eventType is sent as result, action as code and reason as content. Only
        // requestId goes to postREPORT_URL instead of into the form.
        HttpUtils
                .getInstance()
                .postREPORT_URL(requestId)
                .addDo("upVideoLog")
                .addParams("ad_appid", adParams.getAdAppid())
                .addParams("ad_type", adParams.getAdType())
                .addParams("video_type", adParams.getVideoType())
                .addParams("video_site_id", adParams.getSiteId())
                .addParams("result", eventType)
                .addParams("ext_info", extInfo)
                .addParams("video_code_id", mCodeId)
                .addParams("ad_life_id", adLifeId)
                .addParams("code", action)
                .addParams("content", reason)
                .addParams("video_plan_type",planType)
                .addParams("ad_click_id",adClickId)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    // Both handlers are empty, so a report is fire-and-forget and a failed one is
                    // neither retried nor surfaced.
                    @Override
                    protected void onError(int code, String message, String action) {
                    }

                    @Override
                    protected void onNext(BaseData result) {
                    }
                });
    }


    @Override
    public void feedback(WzAdParams adParams, String action, String reason, String adLifeId) {
        // Posts action feedbackVideoInfo, with action sent as feedback_type and reason as content.
        // As with a report, the outcome is ignored.
        HttpUtils
                .getInstance()
                .postBASE_URL()
                .addDo("feedbackVideoInfo")
                .addParams("ad_appid", adParams.getAdAppid())
                .addParams("ad_type", adParams.getAdType())
                .addParams("video_type", adParams.getVideoType())
                .addParams("video_site_id", adParams.getSiteId())
                .addParams("feedback_type", action)
                .addParams("content", reason)
                .addParams("ad_life_id",adLifeId)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int code, String message, String action) {

                    }

                    @Override
                    protected void onNext(BaseData result) {

                    }
                });

    }
}
