package com.fendatro.sdk.utils.phoneverify;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Handler;
import android.os.Looper;

import com.fendatro.SDK;
import com.fendatro.demo.eventbus.LoginEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.login.LoginControl;

/**
 * One-click sign-in by the carrier's number check. That service is not part of this build, so
 * login() hands over to the phone-number login: it closes the one-click dialog, opens the login
 * dialog and sends it LoginEvent code 2, which shows its phone page.
 */
public class PhoneCheckUtil {

    private static PhoneCheckUtil instance;

    public static synchronized PhoneCheckUtil getInstance() {
        if (instance == null) {
            instance = new PhoneCheckUtil();
        }
        return instance;
    }

    public void login() {
        Activity activity = SDK.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            Log.e("PhoneCheckUtil: no activity to log in from");
            return;
        }
        Log.i("PhoneCheckUtil: carrier one-click login unavailable, using phone login");
        FragmentManager fm = activity.getFragmentManager();
        Fragment oneKey = fm.findFragmentByTag("onekeylogindialog");
        if (oneKey != null) {
            ((DialogFragment) oneKey).dismissAllowingStateLoss();
        }
        LoginControl.getInstance().openLoginDialog(activity, "com.fendatro.sdk.login.LoginDialog", "logindialog", null);
        // Posted so that the login dialog has built its view and subscribed first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new LoginEvent(2));
            }
        });
    }
}
