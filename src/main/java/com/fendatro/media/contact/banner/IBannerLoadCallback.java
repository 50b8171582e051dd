package com.fendatro.media.contact.banner;

import com.fendatro.media.base.IWzAdCallback;

/**
 * banner广告加载监听接口
 */

public interface IBannerLoadCallback extends IWzAdCallback {
    /**
     * 广告被加载
     */
    void onLoaded();

}
