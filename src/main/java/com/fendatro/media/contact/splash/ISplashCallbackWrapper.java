/*
 * Splash callback that also reports when the viewer skips the shown splash.
 */
package com.fendatro.media.contact.splash;

public interface ISplashCallbackWrapper extends ISplashCallback {

    void onShowSkip();
}
