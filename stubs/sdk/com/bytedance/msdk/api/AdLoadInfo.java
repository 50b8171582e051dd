// Stand-in for the GroMore (ByteDance/Pangle mediation) SDK, which cannot be had here: one ad network's load result, only printed by the app.
package com.bytedance.msdk.api;

public class AdLoadInfo {
    private final String adUnitId;
    private final String result;

    public AdLoadInfo(String adUnitId, String result) {
        this.adUnitId = adUnitId;
        this.result = result;
    }

    @Override
    public String toString() {
        return "AdLoadInfo{adUnitId=" + adUnitId + ", result=" + result + "}";
    }
}
