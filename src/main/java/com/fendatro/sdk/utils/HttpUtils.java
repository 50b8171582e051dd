package com.fendatro.sdk.utils;

import com.fendatro.advert.net.http.service.BaseService;
import com.fendatro.media.net.http.PostFormBuilder;

/**
 * Request builders of the sdk and media modules, with their URLs from BaseService. post() has no
 * URL: the caller sets one with url(String).
 */
public class HttpUtils {

    private static volatile HttpUtils mInstance;

    public static HttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (HttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new HttpUtils();
                }
            }
        }
        return mInstance;
    }

    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public PostFormBuilder postBASE_URL() {
        return new PostFormBuilder(BaseService.API_URL);
    }

    public PostFormBuilder postREPORT_URL() {
        return new PostFormBuilder(BaseService.REPORT_RUL);
    }

    public PostFormBuilder postTHIRD_LOGIN_URL() {
        return new PostFormBuilder(BaseService.getTHIRD_LOGIN_URL());
    }
}
