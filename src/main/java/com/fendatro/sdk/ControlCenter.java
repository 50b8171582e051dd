/*
 * Lazily created singleton that turns a successful registration straight into an automatic login
 * through LoginControl, passing the account, password, first-login flag, channel and session id
 * unchanged.
 */
package com.fendatro.sdk;

import android.app.Activity;

import com.fendatro.sdk.login.LoginControl;

public class ControlCenter {

    private static ControlCenter mControlCenter;

    public static ControlCenter getInstance() {
        if (mControlCenter == null) {
            mControlCenter = new ControlCenter();
        }
        return mControlCenter;
    }

    /**
     * A new account logs in at once.
     */
    public void registerSuccess(Activity activity, String account, String psd, boolean isFirstLogin, String channel,
                                String phpsessid) {
        LoginControl.getInstance().autoLoginByRegister(activity, account, psd, isFirstLogin, channel, phpsessid);
    }
}
