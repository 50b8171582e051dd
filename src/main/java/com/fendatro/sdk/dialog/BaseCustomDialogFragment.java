/*
 * Base for dialog fragments that inflate a layout found by the name from getLayoutId, drop the
 * title, center the window and pass the root view to initView for binding. onAttach stores the
 * activity in mContext before onCreateView uses it for the layout lookup. onStart then sizes the
 * window as a fraction of the screen, with ratios chosen by orientation.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.RUtils;

public abstract class BaseCustomDialogFragment extends DialogFragment {
    protected static final float ALPHA = 1.0f;

    /**
     * Set in onAttach(Activity); subclasses use it for resource lookups and toasts.
     */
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
        View mRootView = inflater.inflate(RUtils.addRInfo(mContext, "layout", getLayoutId()), container);

        // The background is transparent unless the FENDATRO_COMMONDIALOG_TRANSPARENT meta-data flag
        // is set to false.
        boolean enable  = CommonUtils.getBooleanFromMateData(getActivity(),"FENDATRO_COMMONDIALOG_TRANSPARENT", true);
        if (enable) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Requested here because a window feature must be requested before the dialog's content is
        // set, which DialogFragment does after onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = lp.height;
        window.setAttributes(lp);
        // Runs after the window setup and before the view is returned, so subclasses can find
        // child views in the inflated tree.
        initView(mRootView);
        return mRootView;
    }

    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
        // Overrides the size set in onCreateView. Example: a 1920x1080 landscape screen gives
        // 768x432; a 1080x1920 portrait screen gives 756x432.
        if (d.widthPixels > d.heightPixels) {
            //横屏
            getDialog().getWindow().setLayout((int) (d.widthPixels * 0.4), (int) (d.heightPixels * 0.4));
        } else {
            //竖屏
            getDialog().getWindow().setLayout((int) (d.widthPixels * 0.7), (int) (d.heightPixels * 0.225));
        }
    }
}
