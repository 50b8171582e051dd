/*
 * Abstract base for dialog fragments whose layout is found by name through
 * RUtils.addRInfo("layout", getLayoutId()). onCreateView inflates that layout, sets up a centered
 * window with no title, then passes the root view to the subclass's initView before returning it.
 * onStart later resizes the window relative to the screen, so subclasses only supply a layout name
 * and bind their views.
 */
package com.fendatro.media.base;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fendatro.sdk.utils.RUtils;

public abstract class BaseCustomDialogFragment extends DialogFragment {
    protected static final float ALPHA = 1.0f;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = this.getDialog().getWindow();
        View inflate = inflater.inflate(RUtils.addRInfo("layout", getLayoutId()), container);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = params.height;
        window.setAttributes(params);
        // Subclass view binding runs here, after the window is set up and before the view is
        // returned to the framework.
        initView(inflate);
        return inflate;
    }
    @Override
    public void onStart() {
        super.onStart();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Landscape takes 40% of each dimension; portrait takes 70% width and 22.5% height,
            // e.g. 1080x1920 gives 756x432. A subclass that calls super.onStart and then sets its
            // own layout replaces this size.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.4 ), (int) (dm.heightPixels * 0.4 ));
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.7 ), (int) (dm.heightPixels * 0.225 ));
            }
    }
    public abstract void initView(View view);

    public abstract String getLayoutId();
}
