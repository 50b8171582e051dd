/*
 * Shows a full-screen WebView that loads the URL passed in the intent extra keyed by
 * WEIXINLITTLEGAMEURL, with JavaScript, script-opened windows and DOM storage enabled. When the
 * page navigates to a weixin: link, the link goes to the system as an ACTION_VIEW intent and the
 * activity finishes. The back key steps through the WebView history while there is any; after that
 * the activity handles it as usual.
 */
package com.fendatro.advert.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendatro.sdk.utils.RUtils;

public class WeiXinLittleGameActivity extends Activity {
    /**
     * Intent extra key under which the caller puts the page URL; onCreate reads it.
     */
    public static final String WEIXINLITTLEGAMEURL = "WEIXINLITTLEGAMEURL";

    private WebView mWeb_Recharge;

    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // requestWindowFeature has to run before setContentView, or Android throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(RUtils.addRInfo(this, "layout", "activity_weixinlittlegame"));

        // getStringExtra returns null when the extra is absent.
        mPath = getIntent().getStringExtra(WEIXINLITTLEGAMEURL);

        mWeb_Recharge = (WebView) findViewById(RUtils.addRInfo(this, "id", "fendatro_web_recharge"));

        // A transparent background lets whatever sits behind the WebView show through.
        mWeb_Recharge.setBackgroundColor(Color.TRANSPARENT); // 设置背景色

        mWeb_Recharge.getSettings().setJavaScriptEnabled(true);
        mWeb_Recharge.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWeb_Recharge.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 支持内容重新布局
        mWeb_Recharge.getSettings().setDomStorageEnabled(true); // 增加h5页面本地缓存的功能

        // 加载页面
        mWeb_Recharge.loadUrl(mPath);


        mWeb_Recharge.setWebViewClient(new SampleWebViewClient());

        mWeb_Recharge.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of BACK is consumed, and only while there is history to go
                // back to; returning false otherwise lets the activity handle the key, which
                // normally finishes it.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mWeb_Recharge.canGoBack()) {
                            mWeb_Recharge.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

    }

    private class SampleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // weixin: links cannot be loaded by the WebView, so they go out as a system intent,
            // and this screen closes once the app is launched.
            if (url.startsWith("weixin:")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                WeiXinLittleGameActivity.this.finish();
                return false;
            }
            // Returning true tells the WebView the URL was handled here, so the WebView does not
            // load any other link the page navigates to.
            return true;
        }
    }
}
