/*
 * Operations of the advert back end: fetch site config for two app ids, download an advert file,
 * query a check URL for a WeiXinLittleGame, and send reports and feedback. Fetch, download and
 * check results arrive through Contract callbacks, and the report and feedback methods take no
 * callback.
 */
package com.fendatro.advert.data.source.advert;

import com.fendatro.advert.common.data.WzAdParams;

public interface AdvertDataSource {
    void getAdvertData(String site_of_ad,String firstAppId ,String secondAppId,Contract.GetAdvertDataCallback getAdvertDataCallback);

    void loadAdvert(String url, Contract.LoadAdvertCallback advertCallback);

    void getWeixinLittleChengXu(String checkUrl, Contract.WeiXinLittleGameCallback weiXinLittleGameCallback,
                                WzAdParams wzAdParams, String mCodeId, String adLifeId, String planType, String adClickId, String requestId);

    void reportData(WzAdParams wzAdParams, String result, String code, String extInfo, String mCodeId, String adLifeId, String reason, String planType);

    void reportData(WzAdParams wzAdParams, String eventType, String code, String extInfo, String mCodeId, String adLifeId, String reason, String planType, String adClickId, String requestId);

    void feedback(WzAdParams wzAdParams, String feedbackType, String content, String adlifeId);
}
