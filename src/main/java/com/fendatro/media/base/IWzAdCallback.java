package com.fendatro.media.base;

/**
 * 功能：广告view显示的时候失败回调该接口方法onShowError
 */
public interface IWzAdCallback {

    /**
     * 当广告形态是view的时候，广告显示时回调失败。
     * @param errorCode
     * @param errorMessage
     * @param adPlatform
     */
    void onShowError(int errorCode,String errorMessage,String adPlatform);
}
