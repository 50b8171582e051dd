/*
 * Shows a one-key login dialog. The login button hands off to PhoneCheckUtil only while the
 * agreement checkbox is ticked. An agreement line carries two clickable spans; the first span's
 * callback opens the agreement URL in a WebViewDialog. The other-login link closes this dialog
 * and, when the isOpenLoginDialog argument parses as true, adds a LoginDialog under the tag
 * logindialog unless one is already registered. The callback fields are set at construction,
 * before initView uses them.
 */
package com.fendatro.sdk.login;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.sdk.dialog.BaseDialogFragment;
import com.fendatro.sdk.dialog.WebViewDialog;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.advert.common.util.toast.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.phoneverify.PhoneCheckUtil;

public class OneKeyLoginDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView fendatro_tv_login_other, fendatro_tv_privacy_agreement;
    /**
     * Read once when the fragment is constructed, so a later reassignment of
     * BaseInfo.argeement_url is not seen.
     */
    private String fendatro_tv_accept_agreement_url = BaseInfo.argeement_url;
    private Button fendatro_btn_onekey_login;
    private CheckBox fendatro_cb_accept_agreement;
    /**
     * Defaults to false and is set only from the bundle argument.
     */
    private boolean isOpenLoginDialog;

    @Override
    public void initView(View view) {
        if (getDialog() != null) {
            try {
                getDialog().setCanceledOnTouchOutside(false); //设置点击周围取消失败
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument is a string. Boolean.parseBoolean gives true only for "true" in any
            // case, so other text sets false and a missing or empty value keeps the default.
            String tag = bundle.getString("isOpenLoginDialog");
            if (!TextUtils.isEmpty(tag)) {
                this.isOpenLoginDialog = Boolean.parseBoolean(tag);
            }
        }
        fendatro_tv_login_other = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_login_other"));
        fendatro_tv_login_other.setOnClickListener(this);
        fendatro_btn_onekey_login = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_onekey_login"));
        fendatro_btn_onekey_login.setOnClickListener(this);
        fendatro_tv_privacy_agreement = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_privacy_agreement"));
        fendatro_cb_accept_agreement = (CheckBox) view.findViewById(RUtils.addRInfo("id", "fendatro_cb_accept_agreement"));
        SDK.getInstance().getSDKParams().getString("media");
        // The metadata defaults to true when absent. Only an explicit false unchecks the box;
        // otherwise the checkbox keeps the state from its layout.
        boolean checkbox = CommonUtils.getBooleanFromMateData(SDK.getInstance().application, "FENDATRO_AGREEMENT_CHECK", true);
        if (!checkbox) {
            fendatro_cb_accept_agreement.setChecked(false);
        }
        SpannableString spannableStrin = new SpannableString("用户协议及隐私协议");
        fendatro_tv_privacy_agreement.append(spannableStrin);
        //解除背景高亮颜色：
        fendatro_tv_privacy_agreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
        MyClickableSpan clickableSpan = new MyClickableSpan(getActivity(), "用户协议及隐私协议", 0xffef8a5c, callback);
        // The end index 9 is the full length of the first span's string; an index past the length
        // would make setSpan throw.
        spannableStrin.setSpan(clickableSpan, 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Replaces the text before the spans are appended, so the final line is the lead-in, the
        // first span, the joiner and the second span.
        fendatro_tv_privacy_agreement.setText("我已阅读并同意");
        fendatro_tv_privacy_agreement.append(spannableStrin);

        SpannableString spannableStrin2 = new SpannableString("中国xx认证服务协议");
        MyClickableSpan clickableSpan2 = new MyClickableSpan(getActivity(), "中国xx认证服务协议", 0xffef8a5c, callback2);
        // The second span's string is 10 characters long, so the end index is 10.
        spannableStrin2.setSpan(clickableSpan2, 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fendatro_tv_privacy_agreement.append("和");
        fendatro_tv_privacy_agreement.append(spannableStrin2);
        //让链接可以点击
        fendatro_tv_privacy_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false); //设置点击周围取消失败
    }

    /**
     * mContext is read only when the span is tapped. The URL is passed as the second argument of
     * show.
     */
    MyClickableSpan.Callback callback = new MyClickableSpan.Callback() {
        @Override
        public void onClick() {
            WebViewDialog webViewDialog = new WebViewDialog();
            webViewDialog.Type(2);
            webViewDialog.show(mContext.getFragmentManager(), fendatro_tv_accept_agreement_url);
        }
    };

    MyClickableSpan.Callback callback2 = new MyClickableSpan.Callback() {

        @Override
        public void onClick() {
        }
    };

    /**
     * 可点击的文字片段，点击时回调 callback
     */
    static class MyClickableSpan extends ClickableSpan {

        /**
         * Lets the dialog supply click behaviour without subclassing the span.
         */
        interface Callback {
            void onClick();
        }

        private Context context;
        private String text;
        private int textColor;
        private Callback callback;

        /**
         * @param context   要打开的上下文
         * @param text      文本数据，用来获取字符串
         * @param textColor 文本的颜色，如0x000000;
         */
        public MyClickableSpan(Context context, String text, int textColor, Callback callback) {
            this.context = context;
            this.text = text;
            this.textColor = textColor;
            this.callback = callback;
        }

        /**
         * Only the colour is set, so ClickableSpan's default underline is not applied.
         */
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setColor(textColor);
        }

        @Override
        public void onClick(View view) {
            // callback must be non-null, or a tap throws.
            callback.onClick();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == fendatro_btn_onekey_login) {
            // An unchecked box blocks login with a toast and nothing else.
            if (!fendatro_cb_accept_agreement.isChecked()) {
                ToastUtils.toastShow(getActivity(), "请先阅读并同意用户及隐私协议");
                return;
            }
            PhoneCheckUtil.getInstance().login();
        } else if (view == fendatro_tv_login_other) {
            // Allowing state loss avoids an exception when the activity has already saved its
            // state.
            dismissAllowingStateLoss();
            if (isOpenLoginDialog) {
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                // If a fragment is already registered under this tag, nothing new is added.
                DialogFragment loginDialogFragment = (DialogFragment) fragmentManager.findFragmentByTag("logindialog");
                if (loginDialogFragment == null) {
                    loginDialogFragment = new LoginDialog();
                    if (!loginDialogFragment.isAdded() && !loginDialogFragment.isVisible() && !loginDialogFragment.isRemoving()) {
                        // API 24 and later commit synchronously. Older versions commit and then
                        // flush pending transactions, so the add also completes before this method
                        // returns.
                        if (Build.VERSION.SDK_INT >= 24) {
                            fragmentManager.beginTransaction().add(loginDialogFragment, "logindialog").commitNowAllowingStateLoss();//处理onsavedinstance开始
                        } else {
                            fragmentManager.beginTransaction().add(loginDialogFragment, "logindialog").commitAllowingStateLoss();//处理onsavedinstance开始
                            fragmentManager.executePendingTransactions();
                        }
                    }
                }
            }
        }
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_login_onekey";
    }
}
