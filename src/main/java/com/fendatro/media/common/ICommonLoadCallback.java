package com.fendatro.media.common;

/**
 * 功能：用于广告加载状态返回的回调,广告加载成功回调onLoaded,广告加载失败回调onLoadedError
 */
public interface ICommonLoadCallback {

    /**
     * 广告加载成功
     * @param placeId 广告位id
     */
     void onLoaded(String placeId);

    /**
     * 广告加载失败
     * @param errorCode
     * @param errorMessage
     * @param adPlatform
     */
     void onLoadedError(int errorCode,String errorMessage,String adPlatform);
}
