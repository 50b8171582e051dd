/*
 * Message dialog with a title, content text and a left and right button. Callers configure a
 * shared instance from getDefault through chained setters that only store fields, then show it;
 * initView copies those fields into the views when the view is created. Setters called after that
 * point do not change views already shown. onStart replaces the base class sizing with its own
 * proportions.
 */
package com.fendatro.media.common;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.fendatro.media.base.BaseCustomDialogFragment;
import com.fendatro.sdk.utils.RUtils;

public class CommomDialog extends BaseCustomDialogFragment {

    private static CommomDialog defaultInstance;
    private boolean isShowOneBtn = false;

    private String title;
    private String content;
    /**
     * Default button labels used until setLiftText or setRightText is called; on the shared
     * instance a label set once stays until it is set again.
     */
    private String liftBtnStr = "取消";
    private String rightBtnStr = "确定";
    private View.OnClickListener liftClickListener;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener fendatro_Click_titleListern;


    private TextView fendatro_tv_dialog_title;
    private TextView fendatro_tv_dialog_content;
    private TextView fendatro_tv_dialog_lift;
    private TextView fendatro_tv_dialog_right;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizes are set only when a dialog window exists. This runs after super.onStart, so these
        // sizes replace the base class ones.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Landscape size comes from screen height (1080 tall gives 702x486); portrait size
            // comes from screen width (1080 wide gives 864x648).
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.65), (int) (dm.heightPixels * 0.45));
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.widthPixels * 0.6));
            }
        }
    }

    /**
     * All callers share one instance until its dialog is destroyed. The title, texts, listeners
     * and one-button flag keep their last values until they are set again.
     */
    public static CommomDialog getDefault() {
        if (defaultInstance == null) {
            synchronized (CommomDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new CommomDialog();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * The shared instance ends with its dialog, so it holds no listener or view of a finished
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (defaultInstance == this) {
            defaultInstance = null;
        }
    }

    /**
     * Wraps setCancelable only so that it returns this and can be chained with the other setters.
     */
    public CommomDialog setDiaCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    public CommomDialog setShowOneBtn(boolean isShowOneBtn) {
        this.isShowOneBtn = isShowOneBtn;
        return this;
    }

    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommomDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CommomDialog setLiftClickListener(View.OnClickListener liftClickListener) {
        this.liftClickListener = liftClickListener;
        return this;
    }

    public CommomDialog setLiftText(String liftText) {
        this.liftBtnStr = liftText;
        return this;
    }

    public CommomDialog setRightText(String rightText) {
        this.rightBtnStr = rightText;
        return this;
    }

    public CommomDialog setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    public CommomDialog setClickTitleListern(View.OnClickListener fendatro_Click_titleListern) {
        this.fendatro_Click_titleListern = fendatro_Click_titleListern;
        return this;
    }

    @Override
    public void initView(View view) {
        fendatro_tv_dialog_title = (TextView) view.findViewById(RUtils.addRInfo("id","fendatro_tv_dialog_title"));
        // An empty or null title keeps whatever text the layout defines, while content is always
        // set, so a null content shows empty.
        if (!TextUtils.isEmpty(title)) {
            fendatro_tv_dialog_title.setText(title);
        }
        if (fendatro_Click_titleListern != null){
            fendatro_tv_dialog_title.setOnClickListener(fendatro_Click_titleListern);
        }
        fendatro_tv_dialog_content = (TextView) view.findViewById(RUtils.addRInfo("id","fendatro_tv_dialog_content"));
        fendatro_tv_dialog_content.setText(content);
        fendatro_tv_dialog_lift = (TextView) view.findViewById(RUtils.addRInfo("id","fendatro_tv_dialog_lift"));
        fendatro_tv_dialog_lift.setText(liftBtnStr);
        // A supplied listener replaces the default dismiss, so it must dismiss the dialog itself
        // if the dialog should close.
        if (liftClickListener != null){
            fendatro_tv_dialog_lift.setOnClickListener(liftClickListener);
        }else {
            fendatro_tv_dialog_lift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
        // The right button is still bound even in one-button mode, where it is then only hidden.
        fendatro_tv_dialog_right = (TextView) view.findViewById(RUtils.addRInfo("id","fendatro_tv_dialog_right"));
        fendatro_tv_dialog_right.setText(rightBtnStr);
        if (rightClickListener != null){
            fendatro_tv_dialog_right.setOnClickListener(rightClickListener);
        }else {
            fendatro_tv_dialog_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
        //只显示一个按钮
        if (isShowOneBtn) fendatro_tv_dialog_right.setVisibility(View.GONE);
    }

    @Override
    public String getLayoutId() {
        // A resource name rather than an id; the base class resolves it through RUtils when
        // inflating.
        return "fendatro_dialog_commom";
    }

}
