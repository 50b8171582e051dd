/*
 * Reports whether the SDK version code held in SdkUserInfo parses to an integer of at least 170.
 */
package com.fendatro.media;

import com.fendatro.advert.common.sdk.SdkUserInfo;

public class CheckVersion {
    /**
     * 检查当前SDK的版本号是否不低于170
     */
    public static boolean check() {
        String vcode = SdkUserInfo.provide().getSdk_version_code();
        int code = 0;
        // A null or non-numeric code throws inside valueOf, is caught, and leaves code at 0, so
        // check returns false.
        try {
            code = Integer.valueOf(vcode);
        }
        catch (Exception e) {
        }
        return code >= 170;
    }
}
