/*
 * A web page dialog whose url is the fragment tag given to show, so the caller picks the page by
 * the tag. Type sets mType, and only TYPE_AGREEMENT gives the bar a title. The boolean argument
 * "hideClose" removes the close icon. The WebView runs with JavaScript and DOM storage on and is
 * destroyed with the view.
 */
package com.fendatro.sdk.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.utils.RUtils;

/**
 * Shows a web page in a dialog. The page's url is the tag it is shown under. Type 2 is the user
 * and privacy agreement, type 3 the red-packet page (its close button hidden by the argument
 * "hideClose"; back closes it).
 */
public class WebViewDialog extends BaseDialogFragment {

    /**
     * This is the only type value checked here. Every other type, including the default 0, gets an
     * empty title.
     */
    private static final int TYPE_AGREEMENT = 2;

    private int mType;
    private WebView fendatro_wv_webview;

    /**
     * Call this before the view is built. initView reads mType once, and the value is not kept in
     * the arguments.
     */
    public void Type(int type) {
        this.mType = type;
    }

    @Override
    public void initView(View view) {
        TextView fendatro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));
        fendatro_tv_top_title.setText(mType == TYPE_AGREEMENT ? "用户及隐私协议" : "");
        ImageView fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        Bundle bundle = getArguments();
        // A missing bundle or key leaves the close icon visible.
        if (bundle != null && bundle.getBoolean("hideClose", false)) {
            fendatro_iv_close_dia.setVisibility(View.GONE);
        }
        fendatro_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        fendatro_wv_webview = (WebView) view.findViewById(RUtils.addRInfo("id", "fendatro_wv_webview"));
        WebSettings settings = fendatro_wv_webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        fendatro_wv_webview.setWebViewClient(new WebViewClient());
        // The tag is the one given to show. Without a tag it is null and nothing is loaded.
        String url = getTag();
        Log.i("WebViewDialog type " + mType + " url is " + url);
        if (!TextUtils.isEmpty(url)) {
            fendatro_wv_webview.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before super runs and then nulled, so a repeated onDestroyView
        // skips it.
        if (fendatro_wv_webview != null) {
            fendatro_wv_webview.destroy();
            fendatro_wv_webview = null;
        }
        super.onDestroyView();
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_webview";
    }
}
