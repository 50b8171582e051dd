/*
 * An agreement dialog that loads a page into a WebView and passes the player's choice to a
 * listener. The url comes first from the Parcelable config argument and falls back to
 * BaseInfo.argeement_url. If both are empty, nothing is loaded. Either button dismisses the dialog
 * before the listener runs. The WebView is destroyed with the view.
 */
package com.fendatro.sdk.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.RUtils;

/**
 * The privacy agreement asked for at first start: the page at the config's privacy_agreement_url
 * (the init answer's agreement_url when the config has none), with refuse (left) and agree
 * (right). The config comes as the Parcelable argument "PermissionDataManager".
 */
public class TemporaryAgreementDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button fendatro_btn_agreement_refuse, fendatro_btn_agreement_agree;
    private WebView fendatro_wv_agreement;
    /**
     * This can be null, and clicks then only dismiss the dialog. It lives only on this instance
     * and is not in the arguments, so a recreated fragment has no listener until one is set again.
     */
    private OnButtonClickListener mOnButtonClickListener;

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
    }

    @Override
    public void initView(View view) {
        // Outside touches do not close the dialog. Cancelling is not turned off here, so the back
        // key still can, and then no listener method is called.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        fendatro_btn_agreement_refuse = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_agreement_refuse"));
        fendatro_btn_agreement_refuse.setOnClickListener(this);
        fendatro_btn_agreement_agree = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_agreement_agree"));
        fendatro_btn_agreement_agree.setOnClickListener(this);
        fendatro_wv_agreement = (WebView) view.findViewById(RUtils.addRInfo("id", "fendatro_wv_agreement"));
        WebSettings settings = fendatro_wv_agreement.getSettings();
        settings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        fendatro_wv_agreement.setWebViewClient(new WebViewClient());

        String url = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            Initialation.InfoBean.PrivacyAgreementConfigBean config = bundle.getParcelable("PermissionDataManager");
            if (config != null) {
                url = config.getPrivacy_agreement_url();
            }
        }
        // A missing bundle, a missing config, or an empty config url all lead to this fallback.
        if (TextUtils.isEmpty(url)) {
            url = BaseInfo.argeement_url;
        }
        Log.i("TemporaryAgreementDialog url is " + url);
        // If the fallback is also empty, the WebView stays blank and the buttons still work.
        if (!TextUtils.isEmpty(url)) {
            fendatro_wv_agreement.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the listener always runs with the dialog already closing.
        dismiss();
        if (mOnButtonClickListener == null) {
            return;
        }
        if (v == fendatro_btn_agreement_refuse) {
            mOnButtonClickListener.onLeftButtonClick();
        } else if (v == fendatro_btn_agreement_agree) {
            mOnButtonClickListener.onRightButtonClick();
        }
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before super tears down the view. It is then nulled so that a
        // second call skips it.
        if (fendatro_wv_agreement != null) {
            fendatro_wv_agreement.destroy();
            fendatro_wv_agreement = null;
        }
        super.onDestroyView();
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_temporary_agreement";
    }

    public interface OnButtonClickListener {
        void onLeftButtonClick();

        void onRightButtonClick();
    }
}
