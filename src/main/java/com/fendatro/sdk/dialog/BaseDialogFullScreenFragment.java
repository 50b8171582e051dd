/*
 * Full-screen variant of the base dialog with the same inflate, show/dismiss and after-layout
 * reporting flow; only the sizing in onStart differs. In landscape the window spans the full width
 * and the screen height minus the status bar. In portrait it matches the parent and copies the
 * host's fullscreen flag when the host hides its status bar. The Activity from onAttach is needed
 * by onCreateView, onStart and the nav-bar helpers.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.utils.RUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 全屏幕 ，占满屏幕
 */

public abstract class BaseDialogFullScreenFragment extends DialogFragment {


    /**
     * Set in onAttach; the inflate, sizing and nav-bar code all read it, so it must be non-null
     * before onCreateView.
     */
    public Activity mContext;

    /**
     * Multiplier for the landscape width; at 1.0 the window uses the full screen width.
     */
    protected static final float ALPHA = 1.0f;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        View view = inflater.inflate(RUtils.addRInfo(mContext, "layout", this.getLayoutId()), container);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(view);
        return view;
    }


    /**
     * Uses the system display density and adds 0.5 so the cast rounds: 25dp at density 2.625 gives
     * 65.625 + 0.5 = 66.125, cast to 66 pixels.
     */
    public static int dp2px(float dpValue) {

        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {

            // Landscape when width exceeds height; a square display takes the portrait branch.
            if (dm.widthPixels > dm.heightPixels) { //横屏
                int height = 0;
                int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    height = getActivity().getResources().getDimensionPixelOffset(resourceId);
                } else {
                    // Fallback when the system status_bar_height dimension is absent.
                    height = dp2px(25);
                }
                // Example: a 1920x1080 display with a 63px status bar gives a 1920x1017 window,
                // leaving the status bar uncovered.
                getDialog().getWindow().setLayout((int) (dm.widthPixels * ALPHA), dm.heightPixels - height);

            } else { //竖屏
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Mirrors the host: if the Activity window hides its status bar, the dialog window
                // hides it too, so the dialog does not bring it back.
                if (isStatusBarHidden(mContext)) {
                    getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        }
    }


    /**
     * True when FLAG_FULLSCREEN is set in the Activity window's current attributes.
     */
    public static boolean isStatusBarHidden(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public abstract void initView(View view);

    public abstract String getLayoutId();

    /**
     * System navigation bar height in pixels when hasNavBar is true and the dimension exists,
     * otherwise 0.
     */
    private int getNavigationBarHeight() {
        if (hasNavBar()) {
            Resources resources = mContext.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    /**
     * The mainkeys property overrides the system config_showNavigationBar flag ("1" means no bar,
     * "0" means a bar). Without the config resource, a bar is assumed when there is no permanent
     * menu key.
     */
    private boolean hasNavBar() {
        Resources resources = mContext.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean hasNav = resources.getBoolean(id);
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                return false;
            } else if ("0".equals(sNavBarOverride)) {
                return true;
            } else {
                return hasNav;
            }
        } else {
            return !ViewConfiguration.get(mContext).hasPermanentMenuKey();
        }
    }

    /**
     * Reflection on the hidden SystemProperties API; any error leaves null, meaning no override.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    /**
     * View OnGlobalLayout
     *
     * @param view     监听视图
     * @param actionNos 上报事件号
     */
    protected void onInflateFinishReport(View view, String... actionNos) {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new onInflateListener(view, actionNos));
    }

    protected void onInflateFinishReport(View view, JSONObject json, String... actionNos) {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new onInflateListener(view, json, actionNos));
    }

    private class onInflateListener implements ViewTreeObserver.OnGlobalLayoutListener {
        View mView;
        String[] mActions;
        JSONObject mExtension;
        /**
         * Guards repeat reports only on the pre-Jelly Bean path, where the listener is never
         * removed.
         */
        boolean isReport;

        public onInflateListener(View view, String... actions) {
            mView = view;
            mActions = actions;
        }

        public onInflateListener(View view, JSONObject extension, String... actions) {
            mView = view;
            mActions = actions;
            mExtension = extension;
        }

        @Override
        public void onGlobalLayout() {
            // No report while hidden; isReport stays false so a later visible pass still reports.
            if (!isVisible()) return;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                if (!isReport) {
                    for (String action : mActions) {
                        if (mExtension != null) {
                            LogReportUtils.getDefault().onReportInterval(action, mExtension);
                        } else {
                            LogReportUtils.getDefault().onReportInterval(action);
                        }
                    }
                }
            } else {
                // Reports every code, with the extension JSON when one was given, then unregisters
                // so the report happens once.
                for (String action : mActions) {
                    if (mExtension != null) {
                        LogReportUtils.getDefault().onReportInterval(action, mExtension);
                    } else {
                        LogReportUtils.getDefault().onReportInterval(action);
                    }
                }
                if (mView != null) {
                    mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
            isReport = true;
        }
    }

    public void show(FragmentManager manager, String tag) {
        try {
            // Adding with commitAllowingStateLoss avoids the exception show() would raise after
            // state is saved.
            if (isStateSaved(manager)) {
                manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
            } else {
                super.show(manager, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // A null manager (detached fragment) counts as saved, so dismissAllowingStateLoss is
            // used.
            if (isStateSaved(getFragmentManager())) {
                super.dismissAllowingStateLoss();
            } else {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to true for a null manager or a failed reflective read, favouring the
     * state-loss-tolerant calls. API 26+ asks the manager directly.
     */
    private boolean isStateSaved(FragmentManager fragmentManager) {
        boolean isStateSaved = true;
        if (fragmentManager == null) return isStateSaved;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return fragmentManager.isStateSaved();
        }
        try {
            Field mStateSavedField = fragmentManager.getClass().getDeclaredField("mStateSaved");
            mStateSavedField.setAccessible(true);
            isStateSaved = mStateSavedField.getBoolean(fragmentManager);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return isStateSaved;
    }
}
