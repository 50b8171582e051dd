/*
 * Callback interfaces for AdvertDataSource requests, one per request kind, each pairing its own
 * success method with the shared onDataNotAvailable failure.
 */
package com.fendatro.advert.data.source.advert;

import com.fendatro.advert.Okhttp.FileCallBack;
import com.fendatro.advert.common.data.AdIdBean;
import com.fendatro.advert.common.data.WeiXinLittleGame;
import com.fendatro.advert.data.source.DataSourceCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Contract {
    /**
     * CLASS retention keeps this annotation in the class file but not visible through reflection
     * at run time.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface VerAction {
        public final static String ADVERT = "";
    }




    public interface GetAdvertDataCallback extends DataSourceCallback {
        void onAdvertCallbback(AdIdBean adIdBean);
    }

    public interface LoadAdvertCallback extends DataSourceCallback {
        void onAdvertLoadSuccessCallback(FileCallBack.ResponseWrapper responseWrapper);
    }
    public interface WeiXinLittleGameCallback extends  DataSourceCallback{
        void onWeiXinLittleGameCallback(WeiXinLittleGame weiXinLittleGame);
    }

}
