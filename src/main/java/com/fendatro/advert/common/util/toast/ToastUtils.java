/*
 * Shows short or long toasts, choosing between a plain Toast and the NougatCompat wrapper by API
 * level. The Context overload shows on the caller's thread, while the Activity overloads post to
 * that activity's UI thread and skip activities that are finishing.
 */
package com.fendatro.advert.common.util.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

/**
 * 统一管理土司显示的类
 * <p>
 * 注意不能在子线程调用Toast.makeText,否则报错.
 */
public class ToastUtils {

    /**
     * 一般显示,不能子线程调用
     */
    public static void toastShow(Context context, String content) {
        // Overloads are chosen by static type, so a Context variable that holds an Activity still
        // lands here and runs on the calling thread.
        if (context == null) {
            return;
        }
        show(context, content, Toast.LENGTH_SHORT);
    }

    /**
     * 一般显示,可子线程调用
     */
    public static void toastShow(final Activity context, final String content) {
        if (context == null || context.isFinishing()) {
            return;
        }
        context.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        show(context, content, Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 默认长时间显示
     */
    public static void toastLongShow(final Activity context, final String content) {
        if (context == null || context.isFinishing()) {
            return;
        }
        context.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        show(context, content, Toast.LENGTH_LONG);
                    }
                });
    }

    private static void show(Context context, String content, int time) {
        // API levels 24 and 25 go through NougatCompat; every other level uses Toast.makeText
        // directly.
        if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT < 26) {
            new NougatCompat().makeText(context, content, time).show();
        } else {
            Toast.makeText(context, content, time).show();
        }
    }
}
