package com.fendatro.connect;

import com.fendatro.SDKCallBack;
import com.fendatro.sdk.API;

/**
 * Gives the SDK's inner parts the game's callback.
 */
public class ConnectSDK {

    public static SDKCallBack getSDKCallBack() {
        return API.getInstance().getSDKCallBack();
    }
}
