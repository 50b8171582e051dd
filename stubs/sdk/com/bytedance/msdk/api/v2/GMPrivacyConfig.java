// Stand-in for the GroMore (ByteDance/Pangle mediation) SDK, which cannot be had here: what the app lets the SDK read; the app subclasses it.
package com.bytedance.msdk.api.v2;

public class GMPrivacyConfig {

    public boolean isCanUsePhoneState() {
        return false;
    }

    public String getAndroidId() {
        return null;
    }

    public boolean appList() {
        return false;
    }
}
