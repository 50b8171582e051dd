/*
 * Forwards set-up and rewarded-ad display to AdvertInvokeUtils. The Application is passed on
 * unchanged, and the caller's listener is wrapped in an IWzAdwardCallback whose three methods each
 * relay their arguments as they are.
 */
package com.fendatro.sdk.utils;

import android.app.Activity;
import android.app.Application;

/**
 * Ads for channel 5022. Its own ad SDK cannot be had, so it uses the app's one ad path
 * (AdvertInvokeUtils).
 */
public class DouyinAdvertInvokeUtils {

    public interface DouyinAdvertListener {
        void onShowSuccess();

        void onRreward(boolean hasReward);

        void onShowError(int code, String msg);
    }

    public static void init(Application application) {
        AdvertInvokeUtils.init(application);
    }

    public static void show(Activity activity, final DouyinAdvertListener listener) {
        // No thread switch and no null check happen here, so a null listener throws only when the
        // first of these callbacks fires.
        AdvertInvokeUtils.show(activity, new AdvertInvokeUtils.IWzAdwardCallback() {
            @Override
            public void onShowSuccess() {
                listener.onShowSuccess();
            }

            @Override
            public void onRreward(boolean isReward) {
                listener.onRreward(isReward);
            }

            @Override
            public void onShowError(int code, String msg) {
                listener.onShowError(code, msg);
            }
        });
    }
}
