/*
 * Holds one lazily created instance. Its Builder stores the activity that init later needs, so
 * build must run before init, which reads mActivity for a log string and the application context.
 * init reports onInitStart at once, then reports the X5 outcome from onViewInitFinished.
 */
package com.x5.x5webview;

import android.app.Activity;

import com.fendatro.sdk.log.Log;
import com.tencent.smtt.sdk.QbSdk;

/**
 * Sets up the X5 web core: X5Manager.getdefault().createBuilder(activity).build().init(listener).
 * The listener hears onInitSuccess when the X5 core runs the web views, onInitFail when they fall
 * back to the system web view.
 */
public class X5Manager {

    private static X5Manager mDefault;

    private Activity mActivity;

    public static X5Manager getdefault() {
        if (mDefault == null) {
            mDefault = new X5Manager();
        }
        return mDefault;
    }

    public Builder createBuilder(Activity activity) {
        return new Builder(activity);
    }

    public void init(final X5InitListener listener) {
        Log.i(mActivity.getString(R.string.init_X5SDK));
        listener.onInitStart();
        QbSdk.initX5Environment(mActivity.getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Log.i("X5 onViewInitFinished isX5Core = " + isX5Core);
                // On the X5 path onX5CoreInstalled comes first, then onInitSuccess;
                // onCoreInitFinished reports nothing.
                if (isX5Core) {
                    listener.onX5CoreInstalled();
                    listener.onInitSuccess();
                } else {
                    listener.onInitFail();
                }
            }
        });
    }

    public class Builder {

        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public X5Manager build() {
            // Writes into the shared instance, so a later build replaces the activity that every
            // later init uses.
            mActivity = activity;
            return X5Manager.this;
        }
    }
}
