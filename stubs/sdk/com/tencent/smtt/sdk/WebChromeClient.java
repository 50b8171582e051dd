// Stand-in for Tencent X5 (TBS) com.tencent.smtt.sdk.WebChromeClient: the members this app
// overrides.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
