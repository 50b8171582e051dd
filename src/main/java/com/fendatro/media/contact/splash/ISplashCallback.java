/*
 * Splash event callback that adds a show-success notice to the shared ad callback.
 */
package com.fendatro.media.contact.splash;

import com.fendatro.media.base.IWzAdCallback;

public interface ISplashCallback extends IWzAdCallback {

     void onShowSuccess();

}
