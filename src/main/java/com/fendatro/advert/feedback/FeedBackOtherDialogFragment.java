/*
 * Collects free-text feedback for an ad once the user picks the other-suggestion option in
 * FeedBackDialogFragment. initView binds the edit box, close icon and submit button, then reads
 * the ad params and lifetime id that fragment forwarded. onClick either dismisses, or sends
 * non-empty text through AdvertRepository with an empty tag, sets hasCommit and closes. reSetScale
 * anchors the window to the bottom of the screen and sizes it from the display.
 */
package com.fendatro.advert.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatro.advert.BaseDialogFragment;
import com.fendatro.advert.common.data.WzAdParams;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.advert.common.util.toast.ToastUtils;
import com.fendatro.advert.data.source.advert.AdvertRepository;
import com.fendatro.advert.ui.AdNormalViewTransation;

public class FeedBackOtherDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    private EditText feedback_other_editext;
    private ImageView feedback_other_close;
    private TextView feedback_other_commit;
    private WzAdParams wzAdParams;
    private String ad_life_id;

    /**
     * Must equal FeedBackDialogFragment's keys, since that fragment builds the bundle read here.
     */
    public static final String ADPARAMS_FROM="ADPARAMS_FROM";
    public static final String AD_LIFT_ID_FROM="AD_LIFT_ID_FROM";

    @Override
    public String getLayoutId() {
        return "dialogfragment_feedback_other";
    }

    @Override
    public void initView(View view) {
        feedback_other_editext= (EditText) view.findViewById(RUtils.addRInfo(mContext,"id","feedback_other_editext"));
        feedback_other_close= (ImageView) view.findViewById(RUtils.addRInfo(mContext,"id","feedback_other_close"));
        feedback_other_commit= (TextView) view.findViewById(RUtils.addRInfo(mContext,"id","feedback_other_commit"));

        // The edit box shares this listener, but onClick has no branch for it, so a tap on it does
        // nothing beyond the view's normal behaviour.
        feedback_other_editext.setOnClickListener(this);
        feedback_other_close.setOnClickListener(this);
        feedback_other_commit.setOnClickListener(this);
        Bundle bundle=getArguments();
        if (bundle!=null){
            if (bundle.getSerializable(ADPARAMS_FROM)!=null){
                wzAdParams= (WzAdParams) bundle.getSerializable(ADPARAMS_FROM);
            }
            ad_life_id=bundle.getString(AD_LIFT_ID_FROM);
        }
    }

    @Override
    public void onClick(View v) {
        if (v==feedback_other_close){
            dismissAllowingStateLoss();
        }else if (v==feedback_other_commit){
            String content=feedback_other_editext.getText().toString();
            // Null or zero-length text keeps the dialog open with a prompt toast; whitespace-only
            // text still passes, because TextUtils.isEmpty checks only null and length.
            if (TextUtils.isEmpty(content)){
                ToastUtils.toastShow(mContext,"请输入建议");
                return;
            }
            // The opposite of the preset path: the tag is empty and the typed text goes in as the
            // content argument.
            AdvertRepository.provide().feedback(wzAdParams,"",content,ad_life_id);
            ToastUtils.toastShow(mContext,"感谢您的反馈!\n我们将为您带来更优质的广告体验");
            AdNormalViewTransation.hasCommit =true;
            dismissAllowingStateLoss();
        }
    }

    @Override
    public boolean reSetScale() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (getDialog()!=null && getDialog().getWindow()!=null){
            Window window=getDialog().getWindow();
            WindowManager.LayoutParams windowParams=window.getAttributes();
            // Gravity.BOTTOM pins the dialog to the bottom edge before it is sized below.
            windowParams.gravity= Gravity.BOTTOM;
            window.setAttributes(windowParams);

            // Portrait 1080x1920 gives the full width of 1080 by 972 tall; landscape 1920x1080
            // gives 864x756, both taken from the height.
            if (displayMetrics.widthPixels>displayMetrics.heightPixels){
                getDialog().getWindow().setLayout((int)(displayMetrics.heightPixels*0.8),(int)(displayMetrics.heightPixels*0.7));
            }else {
                getDialog().getWindow().setLayout(displayMetrics.widthPixels,(int)(displayMetrics.widthPixels*0.9));
            }
        }
        return true;
    }
}
