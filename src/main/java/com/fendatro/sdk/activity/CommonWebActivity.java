/*
 * Builds its WebView in code instead of from a layout. It loads the url extra, sends back presses
 * into the page history, and destroys the WebView together with the activity.
 */
package com.fendatro.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendatro.sdk.log.Log;

/**
 * A plain page holder: loads the extra "url" (the red-packet page) in a full-screen WebView. Back
 * goes back in the page's history, then closes.
 */
public class CommonWebActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = mWebView.getSettings();
        // Scripts and DOM storage are enabled for pages that need them.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);

        String url = getIntent().getStringExtra("url");
        Log.i("CommonWebActivity url is " + url);
        // A missing or empty url closes the activity right after the view is set, so nothing is
        // loaded.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the history only while there is a page to go back to. After that the
        // default handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Destroying releases the WebView. Nulling it makes a later key event skip the history
            // branch.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
