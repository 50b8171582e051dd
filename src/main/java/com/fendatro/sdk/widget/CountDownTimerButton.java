/*
 * Keeps one CountDownTimer at a time. startTimer saves the label on the first start only, disables
 * the button and counts the text down each second. When the timer finishes, or the view is
 * detached, the label comes back and the button is enabled again.
 */
package com.fendatro.sdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "get code" button: once a code is sent it counts down 60 seconds, disabled, then shows its
 * own label again.
 */
public class CountDownTimerButton extends Button {

    private static final long TOTAL_MILLIS = 60 * 1000;
    private static final long INTERVAL_MILLIS = 1000;

    private CharSequence mNormalText;
    private CountDownTimer mTimer;

    public CountDownTimerButton(Context context) {
        super(context);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startTimer() {
        // A restart while counting cancels the old timer and keeps the label saved earlier; saving
        // it here would store the countdown text instead.
        if (mTimer != null) {
            mTimer.cancel();
        } else {
            mNormalText = getText();
        }
        setEnabled(false);
        mTimer = new CountDownTimer(TOTAL_MILLIS, INTERVAL_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the text never shows 0s: 59,400 ms left gives (59400 + 999) / 1000
                // = 60.
                setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                resetTimer();
            }
        };
        setText(TOTAL_MILLIS / 1000 + "s后重新获取");
        mTimer.start();
    }

    private void resetTimer() {
        mTimer = null;
        setText(mNormalText);
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
            resetTimer();
        }
    }
}
