/*
 * Counts down from a configurable number of seconds on a dedicated HandlerThread and shows the
 * remaining time, replacing the counter with a close button when it reaches zero. Each tick is a
 * message whose what field holds the remaining count; handling it posts a UI update to the host
 * Activity, busy-waits about a second and queues the next count, until zero quits the looper.
 * onPause and onResume toggle a volatile flag that the counting thread polls, and onDestroy stops
 * that thread. Clicks on the close and voice buttons go to the CounterCallback.
 */
package com.fendatro.advert.ui.countdown;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.utils.RUtils;

public class CounterView extends RelativeLayout implements View.OnClickListener {

    /**
     * Starting count in seconds, read only by start as the first message's what; setTime must come
     * before start to take effect.
     */
    private int time = 60;
    private TextView view_counttime_count, view_counttime_close;
    private ImageView view_counttime_voice;
    private Context context;
    private boolean isStart;
    /**
     * Volatile because it is written from the caller's thread and polled inside the counting
     * thread's wait loop.
     */
    private volatile boolean isPause;
    private CounterCallback counterCallback;
    private Looper looper;
    private Handler handler;
    private Thread countThread;

    public interface CounterCallback {
        void onCountFinish();

        void onCountSkip();

        void onCountClose();

        void onVoiceOpen(boolean isOpen);
    }

    public CounterView(Context context) {
        super(context, null);
        this.context = context;
        Log.i(getClass().getName() + " CounterView 1");
        initView();
    }

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        if (!isStart) {
            this.isStart = true;
            this.context = context;
            Log.i(getClass().getName() + " CounterView 2");
            initView();
        }
    }

    /**
     * Resources are looked up by name at runtime; this also starts the counting thread, so every
     * constructed view owns a live looper until zero or onDestroy.
     */
    private void initView() {
        Log.i(getClass().getName() + " initView");
        LayoutInflater.from(context).inflate(RUtils.addRInfo(context, "layout", "view_counttime"), this, true);
        view_counttime_count = findViewById(RUtils.addRInfo(context, "id", "view_counttime_count"));
        view_counttime_close = findViewById(RUtils.addRInfo(context, "id", "view_counttime_close"));
        view_counttime_voice = findViewById(RUtils.addRInfo(context, "id", "view_counttime_voice"));
        view_counttime_close.setOnClickListener(this);
        view_counttime_voice.setOnClickListener(this);
        initHandler();
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * The handler is never null here because the constructors create it; the message is handled on
     * the counting thread, not the caller's.
     */
    public void start() {
        Log.i(getClass().getName() + " start");
        Message msg = Message.obtain();
        msg.what = time;
        handler.sendMessage(msg);
    }

    public void initHandler() {

        HandlerThread thread = new HandlerThread(getClass().getName());
        countThread = thread;
        countThread.start();
        Log.i(getClass().getName() + " run");
        // getLooper waits until the counting thread has prepared its looper, so handler is set
        // before this returns; the looper runs until quitSafely at zero.
        looper = thread.getLooper();
        handler = new Handler(looper, new HandlerCallback());

    }


    // Busy-waits one second (not counting paused time) and returns the next count.
    private int countTime(int mTime) {
        // Zero returns at once without waiting.
        if (mTime == 0) {
            return 0;
        }
        long start = System.currentTimeMillis();
        long end = 0;
        // While paused, end stays frozen, so the tick spins in place; on resume, end is measured
        // from the original start, so a 5 s pause begun 0.3 s in ends the tick immediately at 5.3
        // s.
        do {
            if (!isPause) {
                end = System.currentTimeMillis() - start;
            }
        } while (end <= 1000);
        return mTime - 1;
    }

    private void update(final int time) {
        // The context must be an Activity, and UI changes are posted to its main thread because
        // this runs on the counting thread.
        Activity activity = (Activity) context;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (time != 0) {
                        view_counttime_count.setText(time + "s");
                    } else {
                        // 读秒结束
                        view_counttime_count.setVisibility(View.GONE);
                        view_counttime_close.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }


    public void onResume() {
        isPause = false;
    }

    public void onPause() {
        isPause = true;
    }

    @Override
    public void onClick(View v) {
        // counterCallback must be set before the user can click, since it is called without a null
        // check.
        if (v == view_counttime_close) {
            counterCallback.onCountClose();
        } else if (v == view_counttime_voice) {
            String tag = (String) v.getTag();
            // The voice view's tag must already hold a String; any value other than "open" is
            // treated as closed and switches to open.
            if (tag.equals("open")) {
                view_counttime_voice.setImageResource(RUtils.addRInfo(getContext(), "drawable", "soundclose"));
                v.setTag("close");
                counterCallback.onVoiceOpen(false);
            } else {
                view_counttime_voice.setImageResource(RUtils.addRInfo(getContext(), "drawable", "soundopen"));
                v.setTag("open");
                counterCallback.onVoiceOpen(true);
            }
        }
    }

    public boolean isPause() {
        return isPause;
    }

    public void onDestroy() {
        if (handler != null) {
            // Drops any queued tick and ends the looper thread: a tick still waiting (paused or
            // not) finishes its second, and the next tick it queues is not delivered.
            handler.removeCallbacksAndMessages(null);
            // Clearing the flag lets a tick frozen by a pause leave its wait loop, so the thread
            // can reach quitSafely and end.
            isPause = false;
            looper.quitSafely();
        }
    }

    public void setCounterCallback(CounterCallback counterCallback) {
        this.counterCallback = counterCallback;
    }

    /**
     * Runs on the counting thread; each handled message is one displayed value.
     */
    private class HandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            update(what);
            if (what == 0) {
                handler.removeCallbacksAndMessages(null);
                // 安全退出
                looper.quitSafely();
            } else {
                // With time 3 the display shows 3s, 2s, 1s, each for about a second, then the
                // message with 0 shows the close button and quits.
                int count = countTime(what);
                // Obtaining with the same handler makes sendToTarget loop the next tick back into
                // this callback.
                Message obtain = Message.obtain(handler);
                obtain.what = count;
                obtain.sendToTarget();
            }
            return true;
        }
    }
}
