/*
 * Presents a set of preset feedback options for an ad and reports the one the user taps. initView
 * reads the ad params and lifetime id from the fragment arguments, binds each option view by
 * resource name and routes every preset option to this fragment's onClick. The other-suggestion
 * option instead passes the same two values on to FeedBackOtherDialogFragment for free-text input.
 * A report sets the static AdNormalViewTransation.hasCommit flag, which WzAdvertActivity clears
 * each time it is created.
 */
package com.fendatro.advert.feedback;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.fendatro.advert.BaseDialogFragment;
import com.fendatro.advert.common.data.WzAdParams;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.advert.common.util.toast.ToastUtils;
import com.fendatro.advert.data.source.advert.AdvertRepository;
import com.fendatro.advert.ui.AdNormalViewTransation;

public class FeedBackDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    TextView feedback_close_fail;
    TextView feedback_show_fail;
    TextView feedback_not_interesting;
    TextView feedback_report;
    TextView feedback_sex;
    TextView feedback_cheet;
    TextView feedback_illegal;
    TextView feedback_plagiarize;
    TextView feedback_other_suggest;

    /**
     * Stays null when the arguments lack it; onClick then ignores every preset tap, so presets
     * only report when the caller supplied the params.
     */
    private WzAdParams wzAdParams;

    private String ad_life_id;

    /**
     * Argument keys; FeedBackOtherDialogFragment reads the same strings, so the bundle forwarded
     * below only works while these values match.
     */
    public static final String ADPARAMS_FROM="ADPARAMS_FROM";
    public static final String AD_LIFT_ID_FROM="AD_LIFT_ID_FROM";

    @Override
    public String getLayoutId() {
        return "dialogfragment_feedback";
    }

    @Override
    public void initView(View view) {
        Bundle bundle=getArguments();
        if (bundle!=null){
            if (bundle.getSerializable(ADPARAMS_FROM)!=null){
                wzAdParams= (WzAdParams) bundle.getSerializable(ADPARAMS_FROM);
            }
            ad_life_id=bundle.getString(AD_LIFT_ID_FROM);
        }
        // Views are looked up through RUtils.addRInfo by id name rather than by generated R
        // constants, so each string must match an id in the layout; an id string with no match
        // leaves its field null before the listener calls below.
        feedback_close_fail= (TextView) view.findViewById(RUtils.addRInfo(mContext,"id","feedback_close_fail"));
        feedback_show_fail= (TextView) view.findViewById(RUtils.addRInfo(mContext,"id","feedback_show_fail"));
        feedback_not_interesting= (TextView) view.findViewById(RUtils.addRInfo(mContext,"id","feedback_not_interesting"));
        feedback_report= (TextView) view.findViewById(RUtils.addRInfo(mContext,"id","feedback_report"));
        feedback_sex= (TextView) view.findViewById(RUtils.addRInfo(mContext,"id","feedback_sex"));
        feedback_cheet= (TextView) view.findViewById(RUtils.addRInfo(mContext,"id","feedback_cheet"));
        feedback_illegal= (TextView) view.findViewById(RUtils.addRInfo(mContext,"id","feedback_illegal"));
        feedback_plagiarize= (TextView) view.findViewById(RUtils.addRInfo(mContext,"id","feedback_plagiarize"));
        feedback_other_suggest= (TextView) view.findViewById(RUtils.addRInfo(mContext,"id","feedback_other_suggest"));

        // The eight preset options share this fragment's onClick; only the other-suggestion view
        // gets its own listener.
        feedback_close_fail.setOnClickListener(this);
        feedback_show_fail.setOnClickListener(this);
        feedback_not_interesting.setOnClickListener(this);
        feedback_report.setOnClickListener(this);
        feedback_sex.setOnClickListener(this);
        feedback_illegal.setOnClickListener(this);
        feedback_cheet.setOnClickListener(this);
        feedback_plagiarize.setOnClickListener(this);
        feedback_other_suggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this dialog and re-packs the params and lifetime id under the same keys,
                // so the follow-up dialog reports against the same ad; the state-loss variant does
                // not throw when the fragment state has already been saved.
                dismissAllowingStateLoss();
                Bundle bundle=new Bundle();
                bundle.putSerializable(ADPARAMS_FROM,wzAdParams);
                bundle.putString(AD_LIFT_ID_FROM,ad_life_id);
                FeedBackOtherDialogFragment feedBackOtherDialogFragment=new FeedBackOtherDialogFragment();
                feedBackOtherDialogFragment.setArguments(bundle);
                feedBackOtherDialogFragment.show(getFragmentManager(),"feedBackOtherDialogFragment");
            }
        });
    }
    @Override
    public void onClick(View v) {
        // With no params there is nothing to report, so the tap is ignored and the dialog stays
        // open without a toast.
        if (wzAdParams==null) return;
        ToastUtils.toastShow(mContext,"感谢您的反馈!\n我们将为您带来更优质的广告体验");
        dismissAllowingStateLoss();
        // The clicked view's tag is sent as the tag argument with empty content; the cast requires
        // every preset view's tag to be a String or null.
        String tag= (String) v.getTag();
        AdvertRepository.provide().feedback(wzAdParams,tag,"",ad_life_id);
        // Marks that feedback was submitted; WzAdvertActivity resets this shared static flag to
        // false in each onCreate.
        AdNormalViewTransation.hasCommit =true;
    }

    @Override
    public boolean reSetScale() {
        // Sizes the dialog from the shorter screen side so it fits either orientation: portrait
        // 1080x1920 gives 972x864 (0.9 and 0.8 of the width), and landscape 1920x1080 gives the
        // same 972x864 from the height.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (getDialog()!=null && getDialog().getWindow()!=null){
            if (displayMetrics.widthPixels>displayMetrics.heightPixels){
                getDialog().getWindow().setLayout((int)(displayMetrics.heightPixels*0.9),(int)(displayMetrics.heightPixels*0.8));
            }else {
                getDialog().getWindow().setLayout((int)(displayMetrics.widthPixels*0.9),(int)(displayMetrics.widthPixels*0.8));
            }
        }
        return true;
    }
}
