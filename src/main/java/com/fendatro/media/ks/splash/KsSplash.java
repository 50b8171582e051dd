/*
 * Implements the ISplash contract for loading and showing a splash into a given view and for
 * destroying it; every method body is empty, so each call returns without effect.
 */
package com.fendatro.media.ks.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fendatro.media.IWzAdwardCallbackWrapper;
import com.fendatro.media.common.ICommonLoadCallback;
import com.fendatro.media.contact.splash.ISplash;

public class KsSplash implements ISplash {
    /**
     * Neither splashView nor the load callback is touched or stored.
     */
    @Override
    public void loadSplash(Activity activity, View splashView, String posId, ICommonLoadCallback iSplashLoadCallbackWrapper) {

    }

    @Override
    public void showSplash(Activity activity, View splashView, String posId, IWzAdwardCallbackWrapper iWzAdwardCallbackWrapper) {

    }

    private void showSplashInner(Activity activity, final ViewGroup container) {

    }

    @Override
    public void onDestroy() {

    }
}
