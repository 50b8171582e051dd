package com.fendatro.sdk.utils;

import android.app.Activity;
import android.app.Application;

import com.fendatro.SDK;
import com.fendatro.media.WzAdwords;

/**
 * The app's door to the ad module (media WzAdwords): init at start, show a rewarded video for the
 * page. The page's callbacks are given on the main thread (an own ad's download ends on a worker).
 */
public class AdvertInvokeUtils {

    public interface IWzAdwardCallback {
        void onShowSuccess();

        void onRreward(boolean isReward);

        void onShowError(int code, String msg);
    }

    public static void init(Application application) {
        WzAdwords.initialize(application);
    }

    public static void show(final Activity activity, final IWzAdwardCallback callback) {
        WzAdwords adwords = WzAdwords.getInstance();
        // Before the ad config has arrived there is nothing to show.
        if (adwords == null || adwords.getAdParamsHolder() == null) {
            callback.onShowError(10001, "广告正在获取中,请等待或重新点击");
            return;
        }
        adwords.showAdwards(activity, new com.fendatro.media.IWzAdwardCallback() {
            @Override
            public void onRreward(final boolean isReward) {
                SDK.getInstance().runOnMainThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        callback.onRreward(isReward);
                    }
                });
            }

            @Override
            public void onShowSuccess() {
                SDK.getInstance().runOnMainThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        callback.onShowSuccess();
                    }
                });
            }

            @Override
            public void onShowError(final int fendatroCode, final String msg) {
                SDK.getInstance().runOnMainThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        callback.onShowError(fendatroCode, msg);
                    }
                });
            }
        });
    }
}
