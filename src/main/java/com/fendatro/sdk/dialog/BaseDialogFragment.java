/*
 * Base for sized, untitled dialogs: a subclass names a layout resource, which is inflated into a
 * transparent window and handed to initView. The layout is inflated using the Activity stored by
 * onAttach, which onStart also needs, so attach must come first. onStart sizes the window from the
 * shorter screen side. The onInflateListener reports event codes after the view is laid out while
 * the fragment is visible. show and dismiss switch to the state-loss-tolerant fragment calls when
 * the manager has already saved its state.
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

import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.utils.RUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Host Activity set in onAttach and used for resource lookup, display metrics and the nav-bar
     * checks; it is null before attach.
     */
    public Activity mContext;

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
        // With a non-null container, inflate(int, ViewGroup) attaches the layout to it and returns
        // the container instead of the layout root.
        View view = inflater.inflate(RUtils.addRInfo(mContext, "layout", this.getLayoutId()), container);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window features must be requested before the dialog's content view is set, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Subclass hook runs after the window is configured, so it may override background or
        // layout choices made above.
        initView(view);
        return view;
    }

    public abstract void initView(View view);

    public abstract String getLayoutId();

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Both branches size from the shorter side, so the box is the same in either
            // orientation: 1080x1920 or 1920x1080 gives 864x918 pixels.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8), (int) (dm.heightPixels * 0.85));
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.widthPixels * 0.85));
            }
        }
    }

    /**
     * Returns the system navigation_bar_height dimension in pixels, or 0 when hasNavBar is false
     * or that resource does not exist.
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
     * The system config_showNavigationBar flag decides, unless the mainkeys property overrides it:
     * "1" forces false and "0" forces true. Devices without the config resource fall back to "no
     * permanent menu key".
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
     * Reads a system property through the hidden SystemProperties.get by reflection on API 19+.
     * Any failure is swallowed and yields null, so hasNavBar then keeps the config value.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= 19) {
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
        // The listener is attached to the given view's observer and reports on a later layout
        // pass, not immediately.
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
         * Marks that a report has been made; only the pre-Jelly Bean path reads it, because there
         * the listener stays registered.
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
            // Layout passes while the fragment is not visible neither report nor set isReport, so
            // the listener keeps waiting for a visible pass.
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
                // On API 16+ each code is reported once and the listener then removes itself, so
                // later layouts do not report again. An empty action list reports nothing but
                // still removes it.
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
            // show() commits normally, which throws once state is saved, so in that case the
            // fragment is added with commitAllowingStateLoss instead.
            if (isStateSaved(manager)) {
                manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
            } else {
                super.show(manager, tag);
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed; the dialog is then simply not shown.
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // getFragmentManager() is null when detached; isStateSaved treats that as saved, so
            // the state-loss variant is used.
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
     * Returns true for a null manager. API 26+ uses the public query. Older versions read the
     * mStateSaved field declared on the manager's runtime class, and if the field is missing or
     * inaccessible they keep the default of true, which pushes callers onto the
     * allowing-state-loss path.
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
