package com.fendatro.media.contact.banner;

import com.fendatro.media.base.IWzAdCallback;

/**
 * banner广告监听接口
 */

public interface IBannerCallback extends IWzAdCallback {
    /**
     * 广告被展示
     */
    void onShowSuccess();



}
