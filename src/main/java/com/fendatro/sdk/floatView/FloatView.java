package com.fendatro.sdk.floatView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fendatro.demo.eventbus.RedDotInFloatViewEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.sdk.dialog.UserCenterDialog;
import com.fendatro.sdk.hongbao.HBFileUtils;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.thread.FloatViewExecutor;

/**
 * The float ball shown over the game after login: a small view added to the activity's decor
 * view. A tap opens the user centre (tag "userCenterDialog"). A red dot shows while the user centre reports unread messages or service replies.
 */
public class FloatView {

    private static final int BALL_DP = 48;
    private static final int DOT_DP = 10;

    private static FloatView instance;

    private Activity mActivity;
    private FrameLayout mRoot;
    private ImageView mBall;
    private View mRedDot;

    private FloatView() {
    }

    public static synchronized FloatView getInstance() {
        if (instance == null) {
            instance = new FloatView();
        }
        return instance;
    }

    /**
     * Puts the ball over the activity's content; a ball already on another activity is removed.
     */
    public void startFloatView(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mRoot != null && mActivity == activity && mRoot.getParent() != null) {
            mRoot.setVisibility(View.VISIBLE);
            return;
        }
        onDestroyFloatView();
        mActivity = activity;
        float density = activity.getResources().getDisplayMetrics().density;
        int ballSize = (int) (BALL_DP * density + 0.5f);
        int dotSize = (int) (DOT_DP * density + 0.5f);

        mRoot = new FrameLayout(activity);
        mBall = new ImageView(activity);
        mBall.setImageResource(RUtils.addRInfo(activity, "drawable", "fendatro_float_ball"));
        mBall.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mRoot.addView(mBall, new FrameLayout.LayoutParams(ballSize, ballSize));
        mRedDot = new View(activity);
        mRedDot.setBackgroundResource(RUtils.addRInfo(activity, "drawable", "fendatro_red_dot"));
        mRedDot.setVisibility(BaseInfo.isMsgRedPoint || BaseInfo.isCustomRedPoint || FloatViewExecutor.isMaxIdState()
                ? View.VISIBLE : View.GONE);
        mRoot.addView(mRedDot, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.RIGHT));
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserCenter();
            }
        });

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ballSize, ballSize, Gravity.TOP | Gravity.LEFT);
        lp.topMargin = activity.getResources().getDisplayMetrics().heightPixels / 3;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mRoot, lp);

        EventBus.getDefault().register(this);
        Log.i("float view started");
    }

    private void openUserCenter() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mActivity.getFragmentManager().findFragmentByTag("userCenterDialog") != null) {
            return;
        }
        UserCenterDialog userCenterDialog = new UserCenterDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLocalCustomRedDot", BaseInfo.isCustomRedPoint);
        bundle.putBoolean("isLocalMsgRedDot", BaseInfo.isMsgRedPoint || FloatViewExecutor.isMaxIdState());
        userCenterDialog.setArguments(bundle);
        userCenterDialog.show(mActivity.getFragmentManager(), "userCenterDialog");
    }

    /**
     * Hides the ball (while the user centre is open).
     */
    public void ondismiss() {
        if (mRoot != null) {
            mRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the ball again.
     */
    public void resumePop() {
        if (mRoot != null) {
            mRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the ball off the screen (logout, new login).
     */
    public void onDestroyFloatView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mRoot != null && mRoot.getParent() != null) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
        mRoot = null;
        mBall = null;
        mRedDot = null;
        mActivity = null;
    }

    /**
     * Shows the red-packet logo (the small float cover HBManager saved) on the ball.
     */
    public void sethongbao() {
        if (mBall == null) {
            return;
        }
        Bitmap bitmap = HBFileUtils.get(BaseInfo.logo_url_small);
        if (bitmap != null) {
            mBall.setImageBitmap(bitmap);
        }
    }

    /**
     * UserCenterDialog posts this as it closes, from BaseInfo's two dot flags.
     */
    public void onEventMainThread(RedDotInFloatViewEvent event) {
        FloatViewExecutor.setMaxIdState(BaseInfo.isMsgRedPoint);
        if (mRedDot != null) {
            mRedDot.setVisibility(BaseInfo.isMsgRedPoint || BaseInfo.isCustomRedPoint ? View.VISIBLE : View.GONE);
        }
    }
}
