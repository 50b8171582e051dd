package com.x5.x5webview;

/**
 * Told how the X5 core set-up went.
 */
public interface X5InitListener {

    void onInitSuccess();

    void onInitFail();

    void onInitStart();

    void onX5CoreInstalled();
}
