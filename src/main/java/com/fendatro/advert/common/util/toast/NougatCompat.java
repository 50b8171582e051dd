/*
 * Reaches through reflection into the toast's private mTN object and swaps its mHandler for a
 * SafeHandler. If a field is missing on this platform version, the error is swallowed and the
 * plain toast is returned unchanged.
 */
package com.fendatro.advert.common.util.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Toast for API 24/25, where showing a toast whose window token has gone throws
 * BadTokenException: the toast's inner handler is wrapped so that exception is dropped.
 */
public class NougatCompat {

    public Toast makeText(Context context, String content, int time) {
        Toast toast = Toast.makeText(context, content, time);
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            // The original handler is kept inside the wrapper, so showing and hiding work as
            // before.
            handlerField.set(tn, new SafeHandler((Handler) handlerField.get(tn)));
        } catch (Exception ignored) {
        }
        return toast;
    }

    private static class SafeHandler extends Handler {
        private final Handler inner;

        SafeHandler(Handler inner) {
            this.inner = inner;
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Only BadTokenException is dropped; any other exception from the real handler still
            // propagates.
            try {
                inner.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException ignored) {
            }
        }
    }
}
