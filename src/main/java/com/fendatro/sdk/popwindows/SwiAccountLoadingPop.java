/*
 * Shows a top-centred popup with the saved account and a countdown, and turns it into one of two
 * callbacks: timeOutLogin when the count reaches zero, swiAccount when the switch button is
 * pressed. A main-looper Handler runs mTick once a second. finish sets mFinished, removes the tick
 * and dismisses the popup, and both paths call it before their callback, so at most one callback
 * fires. With no callback set, the popup just closes.
 */
package com.fendatro.sdk.popwindows;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendatro.sdk.dialog.callback.SwiAccountCallBack;
import com.fendatro.sdk.utils.RUtils;

/**
 * The auto-login bar: shows the saved account with a short countdown and a switch button. When
 * the countdown ends it logs in (timeOutLogin); the switch button stops it (swiAccount).
 */
public class SwiAccountLoadingPop extends PopupWindow implements View.OnClickListener {

    /**
     * Trace: showPop shows "3s", then ticks after 1 s, 2 s and 3 s bring it to 2, 1 and 0, and at
     * 0 the login fires about 3 s after showPop.
     */
    private static final int COUNT_DOWN_SECONDS = 3;

    private final Activity mActivity;
    private final String mAccount;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView fendatro_tv_loading_text;
    private Button fendatro_btn_swiaccount;
    private SwiAccountCallBack mSwiAccountCallBack;
    private int mSecondsLeft = COUNT_DOWN_SECONDS;
    /**
     * Once set, it stops the tick, the delayed show and any later click.
     */
    private boolean mFinished;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mFinished) {
                return;
            }
            mSecondsLeft--;
            if (mSecondsLeft <= 0) {
                finish();
                if (mSwiAccountCallBack != null) {
                    mSwiAccountCallBack.timeOutLogin();
                }
            } else {
                showText();
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public SwiAccountLoadingPop(Activity activity) {
        super(activity);
        this.mActivity = activity;
        this.mAccount = RUtils.getStringKeyForValue(activity, "fendatro_account");
        View contentView = LayoutInflater.from(activity).inflate(RUtils.addRInfo("layout", "fendatro_dialog_swiaccountloading"), null);
        fendatro_tv_loading_text = (TextView) contentView.findViewById(RUtils.addRInfo("id", "fendatro_tv_loading_text"));
        fendatro_btn_swiaccount = (Button) contentView.findViewById(RUtils.addRInfo("id", "fendatro_btn_swiaccount"));
        fendatro_btn_swiaccount.setVisibility(View.VISIBLE);
        fendatro_btn_swiaccount.setOnClickListener(this);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setswiAccountCallBack(SwiAccountCallBack swiAccountCallBack) {
        this.mSwiAccountCallBack = swiAccountCallBack;
    }

    public void showPop() {
        showText();
        final View decorView = mActivity.getWindow().getDecorView();
        // Posted so that the activity's window exists when the login starts from onCreate.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                // Skips showing when the popup has already finished or the activity is going away.
                if (mFinished || mActivity.isFinishing()) {
                    return;
                }
                showAtLocation(decorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // The first tick is scheduled apart from the posted show, so the countdown runs even if
        // the popup never appears.
        mHandler.postDelayed(mTick, 1000);
    }

    private void showText() {
        fendatro_tv_loading_text.setText(mAccount + " 正在登录… " + mSecondsLeft + "s");
    }

    private void finish() {
        mFinished = true;
        mHandler.removeCallbacks(mTick);
        // finish may run before the posted show has run; the show is then skipped by mFinished, so
        // dismiss is needed only while showing.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Checking mFinished makes a click after the timeout, or a second click, do nothing.
        if (v == fendatro_btn_swiaccount && !mFinished) {
            finish();
            if (mSwiAccountCallBack != null) {
                mSwiAccountCallBack.swiAccount();
            }
        }
    }
}
