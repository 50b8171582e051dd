/*
 * Resolves an identifier string asynchronously and hands it to an OaidUtilListneer on the thread
 * that created this object, because the Handler is built with this as its callback on that
 * thread's Looper. getOaid first passes a callback to Tattoo.o. If that callback reports an empty
 * value and the Activity is still reachable, it falls back to MDIDHelper; otherwise the empty
 * value is delivered. Each result travels as a Message whose what code comes from RenderHorn and
 * is routed in handleMessage. After clear(), late callbacks find a null handler and drop their
 * result.
 */
package com.fendatro.oaid;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.u2020.sdk.env.Tattoo;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.utils.MDIDHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

public class OaidUtil implements Handler.Callback {
    /**
     * Marker placed in arg1 to request the fallback; an obtained Message starts with arg1 at 0, so
     * every other case reads as no fallback.
     */
    private final int GET_OAID_FROM_TATTOO_FAIL_USE_BACKUP = 1;
    Handler handler = new Handler(this);
    OaidUtilListneer listneer;
    /**
     * Held weakly so a pending lookup does not keep the Activity alive; only getOaid sets it, and
     * without it a fallback request ends in done with the empty value.
     */
    private WeakReference<Activity> reference;

    public OaidUtil(OaidUtilListneer lisneer) {
        this.listneer = lisneer;
    }

    public void getOaidFromTatoo(Activity activity) {
        getOaidFromTatoo(activity, false);
    }

    public void getOaidFromTatoo(Activity activity, boolean usebackup) {
        // 获取oaid
        final long begintime = System.currentTimeMillis();
        Log.i("begintime1 = " + begintime);
        Tattoo.o(activity, new Tattoo.O() {
            @Override
            public void valid(String oaid) {
                long endtime = System.currentTimeMillis();
                Log.i("endtime1 = " + endtime);
                Log.i("usetime1 = " + (endtime - begintime));
                Log.i("oaid1 = " + oaid);
                if (handler == null) return;
                Message message = Message.obtain(handler);
                message.what = RenderHorn.OAID_FROM_TATOO;
                message.obj = oaid;
                // Flags the fallback only when the caller asked for it and the value is null or
                // empty; for example, getOaid with an empty result sets arg1 to 1.
                if (usebackup && TextUtils.isEmpty(oaid)) {
                    message.arg1 = GET_OAID_FROM_TATTOO_FAIL_USE_BACKUP;
                }
                message.sendToTarget();
            }
        });
    }

    public void getOaid(Activity activity) {
        reference = new WeakReference<>(activity);
        getOaidFromTatoo(activity, true);
    }

    public void getOaidFromMdid(Activity activity) {
        new MDIDHelper(activity, new MDIDHelper.MDIDCallBack() {
            @Override
            public void MDIDValid(String oaid, String vaid, String aaid) {
                if (handler == null) return;
                Message message = Message.obtain(handler);
                message.what = RenderHorn.OAID_FROM_MDID;
                message.obj = oaid;
                message.sendToTarget();
            }
        }).start();
    }

    @Override
    public boolean handleMessage(Message message) {
        // A null obj, as the MDIDHelper callback may send, becomes the empty string before it
        // reaches done.
        String oaid = "";
        int backupFlag = message.arg1;
        if (message.obj != null) {
            oaid = (String) message.obj;
        }
        switch (message.what) {
            case RenderHorn.OAID_FROM_TATOO:
                Log.i("handleMessage1 OAID_FROM_TATOO");
                if (backupFlag == GET_OAID_FROM_TATTOO_FAIL_USE_BACKUP) {
                    Log.i("handleMessage1 GET_OAID_FROM_TATTOO_FAIL_USE_BACKUP");
                    // Falls back only while the weakly held Activity is still alive; otherwise
                    // done receives the empty string.
                    if (null != reference && null != reference.get()) getOaidFromMdid(reference.get());
                    else listneer.done(oaid);
                } else {
                    Log.i("handleMessage1 !GET_OAID_FROM_TATTOO_FAIL_USE_BACKUP");
                    listneer.done(oaid);
                }
                break;
            case RenderHorn.OAID_FROM_MDID:
                Log.i("handleMessage1 OAID_FROM_MDID");
                listneer.done(oaid);
                break;
        }
        return true;
    }

    public void clear() {
        if(null != handler) {
            // Removes queued results so no done call fires after clearing; nulling the field makes
            // later callbacks return early.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public interface OaidUtilListneer {
        void done(String oaid);
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface RenderHorn {
        int OAID_FROM_TATOO = 100;
        int OAID_FROM_MDID = 101;
    }
}
