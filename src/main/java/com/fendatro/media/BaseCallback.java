/*
 * Sends one "upVideoLog" request to the report URL for each call. The ad identity fields come from
 * the AdParamsHolder current in WzAdwords, and the caller supplies the result, code, content,
 * extra info, click id and life id. Both response handlers are empty, so the caller gets no result
 * or error back.
 */
package com.fendatro.media;

import com.fendatro.advert.common.data.AdParamsHolder;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.media.net.http.Callback;
import com.fendatro.sdk.utils.HttpUtils;

public class BaseCallback {

    /**
     * The five-argument form sends an empty ad_life_id.
     */
    public void upLoadData(String result,String code, String content,String ext_info,String adClickId){
        upLoadData(result,code,content,ext_info,adClickId,"");
    }

    /**
     * 上报视频广告日志
     */
    public void upLoadData(String result,String code, String content,String ext_info,String adClickId,String adLifeId){
        // The holder is read when the call is made, so the ad fields describe whichever ad params
        // are current at that moment.
        AdParamsHolder adParamsHolder = WzAdwords.getInstance().getAdParamsHolder();
        HttpUtils.getInstance().postREPORT_URL()
                .addDo("upVideoLog")
                .addParams("ad_appid",adParamsHolder.getAdAppid())
                .addParams("ad_type",adParamsHolder.getAdType())
                .addParams("video_type",adParamsHolder.getVideoType())
                .addParams("video_site_id",adParamsHolder.getSiteId())
                .addParams("result",result)
                .addParams("video_code_id",adParamsHolder.getCodeId())
                .addParams("ext_info",ext_info)
                .addParams("ad_life_id",adLifeId)
                .addParams("code",code)
                .addParams("content",content)
                .addParams("ad_click_id",adClickId)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int ret, String msg, String requestId) {

                    }

                    @Override
                    protected void onNext(BaseData data) {
                    }
                });
    }

}
