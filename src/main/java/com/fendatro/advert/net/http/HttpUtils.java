/*
 * Lazily created singleton that hands out PostFormBuilders preloaded with common parameters from a
 * listener, optionally pointed at the API or report URL from BaseService.
 * setOnCommonParamsListener must be called before any post method, since each one reads the
 * listener. The requestId overload attaches that id to the report URL as request_id.
 */
package com.fendatro.advert.net.http;

import com.fendatro.advert.net.http.service.BaseService;

import java.util.Map;

public class HttpUtils {

    public static HttpUtils mInstance;
    private OnCommonParamsListener onCommonParamsListener;

    /**
     * Checks once without the lock and again inside it, so only the first callers pay for
     * synchronization.
     */
    public static HttpUtils getInstance(){
        if(mInstance == null){
            synchronized (HttpUtils.class){
                if(mInstance == null){
                    mInstance = new HttpUtils();
                }
            }
        }
        return mInstance;
    }

    public PostFormBuilder post(){
        return new PostFormBuilder(onCommonParamsListener.getCommonParams());
    }

    /**
     * Passing an empty request id means the constructor adds no request_id of its own, and
     * addRequestId generates one.
     */
    public PostFormBuilder postBASE_URL(){
        return new PostFormBuilder(onCommonParamsListener.getCommonParams(), BaseService.API_URL,"");
    }

    public PostFormBuilder postREPORT_URL(){
        return new PostFormBuilder(onCommonParamsListener.getCommonParams(), BaseService.REPORT_RUL,"");
    }

    public PostFormBuilder postREPORT_URL(String requestId){
        return new PostFormBuilder(onCommonParamsListener.getCommonParams(), BaseService.REPORT_RUL,requestId);
    }

    public interface OnCommonParamsListener{
        Map<String,String> getCommonParams();
    }

    public void setOnCommonParamsListener(OnCommonParamsListener params){
        onCommonParamsListener = params;
    }
}
