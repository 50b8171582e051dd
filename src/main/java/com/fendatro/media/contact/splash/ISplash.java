/*
 * Contract for a splash ad source that loads and then shows into a caller-given parent view.
 * Loading takes a name, showing takes a splash id and a wrapper callback, and onDestroy releases
 * the source.
 */
package com.fendatro.media.contact.splash;

import android.app.Activity;
import android.view.View;

import com.fendatro.media.IWzAdwardCallbackWrapper;
import com.fendatro.media.common.ICommonLoadCallback;

public interface ISplash {

    void loadSplash(Activity activity, View parentView,String name, ICommonLoadCallback iSplashLoadCallback);

    void showSplash(Activity activity, View parentView,String splashId ,IWzAdwardCallbackWrapper iSplashCallbackWrapper);

    void onDestroy();
}
