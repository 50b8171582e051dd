package com.fendatro.sdk.dialog.callback;

/**
 * The auto-login pop-up's outcome: its countdown ran out, or the player chose to switch account.
 */
public interface SwiAccountCallBack {

    void timeOutLogin();

    void swiAccount();
}
