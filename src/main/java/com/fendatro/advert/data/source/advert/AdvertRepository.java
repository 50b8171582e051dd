/*
 * Process-wide front for AdvertDataSource that forwards every call, with its arguments unchanged
 * and in order, to an AdvertService it owns. Callers obtain it through provide() instead of
 * constructing it, so the backend behind all of them is chosen in one place.
 */
package com.fendatro.advert.data.source.advert;

import com.fendatro.advert.common.data.WzAdParams;
import com.fendatro.advert.common.sdk.Singleton;

public class AdvertRepository implements AdvertDataSource {

    /**
     * provide() goes through this holder's create(), and of() is the factory it is given, building
     * a repository with its own AdvertService.
     */
    private final static Singleton<AdvertRepository> singleton = new Singleton<AdvertRepository>() {
        @Override
        public AdvertRepository of() {
            return new AdvertRepository();
        }
    };

    public static AdvertRepository provide() {
        return singleton.create();
    }

    /**
     * Package-private and non-final, so code in this package can replace the delegate. Every
     * method below forwards to whatever this field holds at call time.
     */
    AdvertDataSource advertDataSource = new AdvertService();




    @Override
    public void getAdvertData(String site_of_ad,String firstAppId ,String secondAppId,Contract.GetAdvertDataCallback getAdvertDataCallback) {
        advertDataSource.getAdvertData(site_of_ad,firstAppId,secondAppId,getAdvertDataCallback);

    }


    @Override
    public void loadAdvert(String url, Contract.LoadAdvertCallback advertCallback) {
        advertDataSource.loadAdvert(url,advertCallback);

    }

    @Override
    public void getWeixinLittleChengXu(String checkUrl, Contract.WeiXinLittleGameCallback weiXinLittleGameCallback, WzAdParams wzAdParams, String mCodeId, String adLifeId, String planType, String adClickId, String requestId) {
        advertDataSource.getWeixinLittleChengXu(checkUrl,weiXinLittleGameCallback,wzAdParams,mCodeId,adLifeId,planType,adClickId,requestId);
    }

    @Override
    public void reportData(WzAdParams wzAdParams, String result, String code, String extInfo, String mCodeId, String adLifeId, String reason, String planType) {
        advertDataSource.reportData( wzAdParams, result, code, extInfo, mCodeId, adLifeId, reason, planType);
    }

    @Override
    public void reportData(WzAdParams adParams, String eventType, String action, String extInfo, String mCodeId, String adLifeId, String reason, String planType, String adClickId, String requestId) {
        advertDataSource.reportData( adParams,  eventType,  action,  extInfo,  mCodeId,  adLifeId,  reason,  planType,adClickId,  requestId);
    }

    @Override
    public void feedback(WzAdParams adParams, String action, String reason, String adLifeId) {

        advertDataSource.feedback( adParams,  action,  reason,  adLifeId);
    }
}
