/*
 * Extends the banner show callback with a skip notification.
 */
package com.fendatro.media.contact.banner;

public interface IBannerCallbackWrapper extends IBannerCallback {
    /**
     * 广告被跳过
     */
    void onShowSkip();
}
