package com.fendatro.media.contact.Interstitial;

import com.fendatro.media.base.IWzAdCallback;

/**
 * 插屏广告监听接口
 */
public interface IInterStitialLoadCallback extends IWzAdCallback {
     /**
      * 广告加载成功
      */
     void onLoaded();

}
