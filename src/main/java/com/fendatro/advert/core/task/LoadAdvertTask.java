/*
 * Runnable that fetches the advert file at the holder's video URL through AdvertRepository and
 * passes the outcome to an AdvertLoadListener. A success hands the response wrapper straight on,
 * while a failure is reduced to onLoadFail and its status code and both strings are dropped.
 */
package com.fendatro.advert.core.task;

import com.fendatro.advert.Okhttp.FileCallBack;
import com.fendatro.advert.common.data.AdParamsHolder;
import com.fendatro.advert.data.source.advert.AdvertRepository;
import com.fendatro.advert.data.source.advert.Contract;

public class LoadAdvertTask implements Runnable{
    private AdvertLoadListener advertLoadListener;
    private AdParamsHolder adParamsHolder;
    public LoadAdvertTask(AdParamsHolder adParamsHolder,AdvertLoadListener advertLoadListener
    ) {
        this.adParamsHolder = adParamsHolder;
        this.advertLoadListener = advertLoadListener;
    }

    @Override
    public void run() {
        // The URL is read from the holder when run() executes, not when the task is built, so
        // changes made to the holder before execution are picked up.
        AdvertRepository.provide().loadAdvert(adParamsHolder.getVideoUrl(), new Contract.LoadAdvertCallback() {
            @Override
            public void onAdvertLoadSuccessCallback(FileCallBack.ResponseWrapper responseWrapper) {
                advertLoadListener.onLoadSuccess(responseWrapper);
            }

            @Override
            public void onDataNotAvailable(int status, String action, String message) {
                advertLoadListener.onLoadFail();
            }
        });
    }

    public interface AdvertLoadListener{
        void onLoadSuccess(FileCallBack.ResponseWrapper responseWrapper);
        void onLoadFail();

    }
}
