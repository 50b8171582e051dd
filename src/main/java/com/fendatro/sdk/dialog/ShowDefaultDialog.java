/*
 * A shared confirm dialog with a title, a message and up to two buttons. Callers configure it
 * through chained setters on getDefault() and then call show. initView reads those fields when the
 * view is built, so settings made after that do not reach the dialog on screen. Buttons without a
 * listener just dismiss, and onDestroy drops the shared instance so the next getDefault() starts
 * from defaults.
 */
package com.fendatro.sdk.dialog;

import android.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.fendatro.sdk.utils.RUtils;

public class ShowDefaultDialog extends BaseDialogFragment {

    private TextView fendatro_tv_dialog_title;
    private TextView fendatro_tv_dialog_content;
    private TextView fendatro_tv_dialog_right;
    private TextView fendatro_tv_dialog_lift;
    private String content;
    private String title;
    private TextView.OnClickListener liftClickListener;
    private TextView.OnClickListener rightClickListener;
    private TextView.OnClickListener fendatro_Click_titleListern;

    private static ShowDefaultDialog defaultInstance = null;

    /**
     * Creates the instance on the first call and returns that same one until onDestroy clears it.
     * The synchronized block keeps two first callers from creating two instances.
     */
    public static ShowDefaultDialog getDefault() {
        if (defaultInstance == null) {
            synchronized (ShowDefaultDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ShowDefaultDialog();
                }
            }
        }
        return defaultInstance;
    }

    public ShowDefaultDialog setDiaCancelable(boolean flag) {
        setCancelable(flag);
        return this;
    }

    /**
     * When true, the right button is hidden and only the left one remains.
     */
    private boolean isShowOneBtn = false;

    public ShowDefaultDialog setShowOneBtn(boolean isShowOneBtn) {
        this.isShowOneBtn = isShowOneBtn;
        return this;
    }

    public ShowDefaultDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShowDefaultDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public ShowDefaultDialog setLiftClickListener(View.OnClickListener liftClickListener) {
        this.liftClickListener = liftClickListener;
        return this;
    }

    public ShowDefaultDialog setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    public ShowDefaultDialog setClickTitleListern(View.OnClickListener fendatro_Click_titleListern) {
        this.fendatro_Click_titleListern = fendatro_Click_titleListern;
        return this;
    }

    @Override
    public void initView(View view) {
        fendatro_tv_dialog_title = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_dialog_title"));
        // An empty or null title keeps whatever text the layout gives the title view.
        if (!TextUtils.isEmpty(title)) {
            fendatro_tv_dialog_title.setText(title);
        }
        if (fendatro_Click_titleListern != null) {
            fendatro_tv_dialog_title.setOnClickListener(fendatro_Click_titleListern);
        }


        fendatro_tv_dialog_content = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_dialog_content"));
        // Content is applied as given, including null.
        fendatro_tv_dialog_content.setText(content);
        fendatro_tv_dialog_lift = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_dialog_lift"));
        // The left button always reads 确定 and the right one 取消. A caller's listener replaces the
        // default dismiss, so a listener that should close the dialog has to call dismiss itself.
        fendatro_tv_dialog_lift.setText("确定");
        if (liftClickListener != null) {
            fendatro_tv_dialog_lift.setOnClickListener(liftClickListener);
        } else {
            fendatro_tv_dialog_lift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        fendatro_tv_dialog_right = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_dialog_right"));
        fendatro_tv_dialog_right.setText("取消");
        if (rightClickListener != null) {
            fendatro_tv_dialog_right.setOnClickListener(rightClickListener);
        } else {
            fendatro_tv_dialog_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if (isShowOneBtn) {
            fendatro_tv_dialog_right.setVisibility(View.GONE);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A show still waiting to commit is run first, so a second show finds it added.
        manager.executePendingTransactions();
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once closed the shared dialog is let go, so the next caller gets a fresh one without
        // the old title, listeners, one-button flag and activity.
        if (defaultInstance == this) {
            defaultInstance = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Landscape uses 70% of the width and 80% of the height, while portrait bases both sizes
        // on the width: 1920x1080 gives 1344x864 and 1080x1920 gives 972x864.
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.7), (int) (dm.heightPixels * 0.8));
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9), (int) (dm.widthPixels * 0.8));
            }
        }
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_showdefault";
    }
}
