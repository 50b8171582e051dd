package com.fendatro;

import com.fendatro.sdk.model.ExtensionBean;
import com.fendatro.sdk.model.SDKUser;

/**
 * What the game hears from the SDK.
 */
public interface SDKCallBack {

    void onInitResult(int code);

    void onLoginResult(SDKUser user);

    /**
     * 8: logged out.
     */
    void onLogoutResult(int code);

    /**
     * 10: paid, 11: failed, 33: cancelled.
     */
    void onPayResult(int code);

    void onExtension(ExtensionBean bean);

    void onExitResult(boolean isCustom);

    void onAuthentication(SDKUser user);
}
