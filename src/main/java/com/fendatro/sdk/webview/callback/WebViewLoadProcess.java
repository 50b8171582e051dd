package com.fendatro.sdk.webview.callback;

/**
 * Told when the game page has loaded.
 */
public interface WebViewLoadProcess {
    void onLoadFinish();
}
