/*
 * Runs a one-shot lookup of the device's OAID, VAID and AAID through MdidSdkHelper on its own
 * HandlerThread, with a tick timer as a timeout. After start(), onLooperPrepared creates the
 * handler and posts the search message. That message arms the timer and calls InitSdk with this
 * object as the listener. OnSupport, reached from the SDK, from an error return or from the timer,
 * stops the thread and hands the result to the callback once. Failures and timeouts deliver three
 * empty strings.
 */
package com.fendatro.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MDIDHelper extends HandlerThread implements IIdentifierListener {
    private Context context;
    private MDIDCallBack mdidCallBack;
    /**
     * Each tick adds TIME_COUNT_UNIT, so the twenty-first tick reaches 2100, exceeds 2000, and
     * ends the wait after about 2.1 seconds.
     */
    private final long TIME_LIMIT = 2000;
    private long TIME_COUNT = 0;
    private long TIME_COUNT_UNIT = 100;
    private long searchStartTime = 0;


    private Handler handler;

    @Retention(RetentionPolicy.CLASS)
    public @interface RenderMDIDMSG {
        /**
         * 计数器
         */
        int MSG_TIME_COUNT = 256;
        /**
         * 获取MDID
         */
        int MSG_MDID_SEARCH = 257;
    }

    public MDIDHelper(Context context, MDIDCallBack mdidCallBack) {
        super("MDID_THREAD");
        this.context = context;
        this.mdidCallBack = mdidCallBack;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        Log.d("fendatro", "MDIDHelper thread onLooperPrepared");
        Log.d("fendatro", "MDIDHelper 1025");
        // The handler is created once per thread start, and the search is queued right after it.
        if (handler == null) {
            handler = new Handler(getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case RenderMDIDMSG.MSG_TIME_COUNT: {
                            TIME_COUNT += TIME_COUNT_UNIT;
                            // 超时后按无结果处理
                            if (TIME_COUNT > TIME_LIMIT) {
                                // A timeout passes true with a null supplier, which takes the
                                // empty-string branch of OnSupport.
                                OnSupport(true, null);
                            } else {
                                sendMessage(RenderMDIDMSG.MSG_TIME_COUNT, TIME_COUNT_UNIT);
                            }
                        }
                        break;
                        case RenderMDIDMSG.MSG_MDID_SEARCH: {
                            // The first tick is queued before the SDK call, so counting resumes
                            // once this message finishes.
                            sendMessage(RenderMDIDMSG.MSG_TIME_COUNT, TIME_COUNT_UNIT);
                            getDeviceIds(context);
                        }
                        break;
                    }
                }
            };
            sendMessage(RenderMDIDMSG.MSG_MDID_SEARCH, 0);
        }
    }

    /**
     * This is synchronized with OnSupport, so once removeMessages has nulled the handler, further
     * ticks are silently dropped.
     */
    private synchronized void sendMessage(@RenderMDIDMSG int what, long dt) {
        if (this.handler != null) {
            this.handler.sendEmptyMessageDelayed(what, dt);
        }
    }

    /**
     * Clears pending ticks, drops the handler and quits the looper; after this the instance cannot
     * run again.
     */
    private void removeMessages() {
        if (this.handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            quit();
            Log.d("fendatro", "MDIDHelper thread quit");
        }
    }

    public void getDeviceIds(Context cxt) {
        Log.d("fendatro", "MDIDHelper getDeviceIds");
        try {
            searchStartTime = System.currentTimeMillis();
            int ret = CallFromReflect(cxt);
            long offset = System.currentTimeMillis() - searchStartTime;
            Log.d("fendatro", "MDIDHelper " + "return value: " + String.valueOf(ret) + ", init offset :" + offset);
            // These InitSdk return codes end the lookup at once with empty values; any other code
            // waits for the listener callback or the timeout.
            if (ret == 1008612
                    || ret == 1008613
                    || ret == 1008611
                    || ret == 1008615) {
                OnSupport(false, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            OnSupport(false, null);
        }
    }

    /**
     * Initialises the MDID SDK with this listener
     *
     * @param context
     */
    private int CallFromReflect(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    private int DirectCall(Context context) {
        return -1;
    }

    @Override
    public synchronized void OnSupport(boolean isSupport, IdSupplier _supplier) {
        removeMessages();
        if (isSupport && _supplier != null) {
            String oaid = _supplier.getOAID();
            String vaid = _supplier.getVAID();
            String aaid = _supplier.getAAID();
            Log.e("fendatro", "MDIDHelper idstext value: " + "support: " + (isSupport ? "true" : "false") + "\n" + "p1: " + oaid + "\n" + "p2: " + vaid + "\n" + "p3: " + aaid + "\n");
            if (this.mdidCallBack != null) {
                this.mdidCallBack.MDIDValid(oaid, vaid, aaid);
                this.mdidCallBack = null;
                long offset = System.currentTimeMillis() - searchStartTime;
                Log.d("fendatro", "MDIDHelper search offset: " + offset);
            }
        } else {
            if (this.mdidCallBack != null) {
                this.mdidCallBack.MDIDValid("", "", "");
                this.mdidCallBack = null;
            }
        }
    }

    public static class Pre {
        public static void InitEntry(Context context) {

        }
    }

    public interface MDIDCallBack {
        void MDIDValid(String oaid, String vaid, String aaid);
    }

}
