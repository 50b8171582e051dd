/*
 * Base for dialog fragments that inflate a layout found by name through RUtils, set an animation
 * style on API 29 and above, and then hand the inflated view to initView. onAttach must run before
 * onCreateView and onStart, because both read mContext. In onStart, a subclass can return true
 * from reSetScale to keep its own window size; otherwise the window is sized from the screen
 * metrics.
 */
package com.fendatro.advert;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fendatro.sdk.utils.RUtils;

public abstract class BaseDialogFragment extends DialogFragment {
    public Activity mContext;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (null != getDialog() && null != window && Build.VERSION.SDK_INT >= 29) {
            window.setWindowAnimations(RUtils.addRInfo(mContext, "style", "fendatro_sec_dialog_animations"));
        }
        View v = inflater.inflate(RUtils.addRInfo(mContext, "layout", getLayoutId()), container);
        // This removes the title bar before the fragment's view becomes the dialog's content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(v);
        return v;
    }


    /**
     * 同onCreate，初始化控件，取数据
     *
     * @param v
     */
    public abstract void initView(View v);


    /**
     * 获取布局id
     *
     * @return
     */
    public abstract String getLayoutId();

    @Override
    public void onStart() {
        super.onStart();
        if (reSetScale()) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            //  横屏
            if (dm.widthPixels > dm.heightPixels) {
                // In landscape both sides are taken from the shorter height, so 1920x1080 gives a
                // 972 by 1026 window; in portrait they come from the width, so 1080x1920 gives 864
                // by 1026.
                getDialog().getWindow().setLayout((int) ((dm.heightPixels) * 0.9), (int) ((dm.heightPixels) * 0.95));
            } else {
                //  竖屏
                getDialog().getWindow().setLayout((int) ((dm.widthPixels) * 0.8), (int) ((dm.widthPixels) * 0.95));
            }
        }
    }

    /**
     * 重新设置宽度与长度布局
     *
     * @return
     */
    public boolean reSetScale() {
        // Returning false keeps the screen-based sizing in onStart; an override that sets its own
        // size returns true to skip it.
        return false;
    }
}
