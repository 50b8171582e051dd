/*
 * Exposes five JavaScript-callable methods. They read login state from SDK and BaseInfo, or device
 * facts from SystemUtil, and pass the result with the page's callback names to IH5GamejsCallback.
 * authenticationVerify and phoneVerify compute their answer on the calling thread and post only
 * the callback. getDeviceInfo and openUrl post all their work. showAdvert calls its callback
 * directly on the calling thread.
 */
package com.fendatro.sdk.webview.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.fendatro.SDK;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.FcmData;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.SystemUtil;

/**
 * The game page's bridge, window.h5And. Each method fills in from the SDK what the page asks
 * for and hands it to the web view, which answers the page's callback. The page calls these on
 * the bridge's thread; the answers go out on the main thread.
 */
public class WebJs {

    private Activity mActivity;
    private IH5GamejsCallback mCallback;

    public WebJs(Activity activity, IH5GamejsCallback callback) {
        this.mActivity = activity;
        this.mCallback = callback;
    }

    public interface IH5GamejsCallback {
        /**
         * bean: the real-name data when the logged-in user is verified, else null.
         */
        void onAuthenticationVerify(String methodName, String jsCallback, FcmData.InfoBean bean);

        void onPhoneVerify(String methodName, String jsCallback, boolean isBound);

        void onGetDeviceInfo(String systemversion, String devicebrand, String model, String jsCallback);

        void showAdvert(String jsMethodCallbackSuccess, String jsMethodCallbackError, String jsMethodCallbackReward);

        void openUrl(String url);
    }

    /**
     * The logged-in user's login data, or null when nobody is logged in.
     */
    private LoginReturn.InfoBean loginInfo() {
        // Both checks are needed: a user without a stored login response, or a response without a
        // user, counts as logged out.
        if (SDK.getInstance().getUser() == null || BaseInfo.loginReturn == null) {
            return null;
        }
        return BaseInfo.loginReturn.getInfo();
    }

    private void onMain(Runnable runnable) {
        SDK.getInstance().runOnMainThread(mActivity, runnable);
    }

    @JavascriptInterface
    public void authenticationVerify(final String methodName, final String jsCallback) {
        Log.i("h5And authenticationVerify");
        LoginReturn.InfoBean info = loginInfo();
        FcmData.InfoBean bean = null;
        // Only fcm == 1 yields real-name data; any other value, or no login, passes null.
        if (info != null && info.getFcm() == 1) {
            bean = new FcmData.InfoBean();
            bean.setAge(info.getAge());
            bean.setAdult(info.getAdult());
        }
        // bean is assigned twice above, so it is not effectively final; the anonymous Runnable
        // needs this final copy.
        final FcmData.InfoBean result = bean;
        onMain(new Runnable() {
            @Override
            public void run() {
                mCallback.onAuthenticationVerify(methodName, jsCallback, result);
            }
        });
    }

    @JavascriptInterface
    public void phoneVerify(final String methodName, final String jsCallback) {
        Log.i("h5And phoneVerify");
        LoginReturn.InfoBean info = loginInfo();
        // False both when the number is unbound and when nobody is logged in, so the page cannot
        // tell these cases apart.
        final boolean isBound = info != null && info.getBindPhone() == 1;
        onMain(new Runnable() {
            @Override
            public void run() {
                mCallback.onPhoneVerify(methodName, jsCallback, isBound);
            }
        });
    }

    @JavascriptInterface
    public void getDeviceInfo(final String jsCallback) {
        Log.i("h5And getDeviceInfo");
        onMain(new Runnable() {
            @Override
            public void run() {
                // Device facts are read when the Runnable runs on the main thread, not when the
                // page asked.
                mCallback.onGetDeviceInfo(SystemUtil.getSystemVersion(), SystemUtil.getDeviceBrand(), SystemUtil.getSystemModel(), jsCallback);
            }
        });
    }

    @JavascriptInterface
    public void showAdvert(String jsMethodCallbackSuccess, String jsMethodCallbackError, String jsMethodCallbackReward) {
        Log.i("h5And showAdvert");
        // Not posted like the others, so IH5GamejsCallback.showAdvert runs on the bridge's calling
        // thread.
        mCallback.showAdvert(jsMethodCallbackSuccess, jsMethodCallbackError, jsMethodCallbackReward);
    }

    @JavascriptInterface
    public void openUrl(final String url) {
        Log.i("h5And openUrl " + url);
        onMain(new Runnable() {
            @Override
            public void run() {
                mCallback.openUrl(url);
            }
        });
    }
}
