// Stand-in for Tencent X5 (TBS) com.tencent.smtt.sdk.QbSdk: the members this app calls. There is
// no X5 core here, so the set-up always reports that the web views run on the system web view
// (onViewInitFinished(false)), on the main thread after the caller returns.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        /**
         * isX5Core: false when the system web view is used.
         */
        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCoreInitFinished();
                    callback.onViewInitFinished(false);
                }
            }
        });
    }
}
