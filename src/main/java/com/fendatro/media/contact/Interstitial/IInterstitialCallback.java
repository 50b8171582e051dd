package com.fendatro.media.contact.Interstitial;

import com.fendatro.media.base.IWzAdCallback;

/**
 * 插屏广告交互监听接口，SDK接入方根据该接口的返回事件结合接入方的场景进行相应设计
 */
public interface IInterstitialCallback extends IWzAdCallback {
    /**
     * 广告开始展示
     */
    void onShowSuccess();



}
