// Stand-in for the GroMore (ByteDance/Pangle mediation) SDK, which cannot be had here: the error an ad event carries.
package com.bytedance.msdk.api;

public class AdError {
    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
