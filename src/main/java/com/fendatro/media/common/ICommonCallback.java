package com.fendatro.media.common;

import com.fendatro.media.base.IWzAdCallback;

/**
 * 功能：服务商可以获取观看广告状态
 */
public interface ICommonCallback extends IWzAdCallback {

    /**
     * 当广告可以跳过时，回调该接口
     */
    void onShowSkip();
    /**
     * 当广告成功播放完成时，回调该接口
     */
    void onShowSuccess();


}
