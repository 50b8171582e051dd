/*
 * Builds the signed game entry URL from SDK globals, device details and the logged-in user. The
 * base is the common domain plus "/h_g/" and the current Unix time in seconds. That base passes
 * through the trace-id and request-id helpers, and then the query string is appended after "&";
 * its sign is the MD5 of the app key followed by that same timestamp.
 */
package com.fendatro.wanzih5.utils;

import android.app.Activity;

import com.fendatro.sdk.model.SDKUser;
import com.fendatro.advert.net.http.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.SystemUtil;

public class UrlUtils {
    public static String getUrl(Activity activity,SDKUser mSdkUser) {
        String webUrl = "";
        // Integer division truncates to whole seconds, e.g. 12345678 ms becomes 12345. That one
        // value goes into the path, the time parameter and the signed string.
        long timeStamp=System.currentTimeMillis()/(1000);
        webUrl = BaseService.COMMON_DOMAIN_FACE+"/h_g/"+timeStamp;
        StringBuilder mSbuid = new StringBuilder();
        // Values are appended as they are, with no URL encoding, and adid and turn are sent with
        // empty values.
        mSbuid.append("appid=").append(BaseInfo.gAppId)
                .append("&time=").append(timeStamp)
                .append("&sign=").append(MD5.getMD5String(BaseInfo.gAppKey + timeStamp))
                .append("&os=android")
                .append("&devicebrand=").append(SystemUtil.getDeviceBrand())
                .append("&model=").append(SystemUtil.getSystemModel())
                .append("&system_version=").append(SystemUtil.getSystemVersion())
                .append("&mnos=").append(SystemUtil.getNetwordType(activity))
                .append("&mtype=").append(BaseInfo.gChannelId)
                .append("&uuid=").append(CommonUtils.getDeviceParams(activity))
                .append("&app_version=").append(CommonUtils.getVersion(activity))
                .append("&phpsessid=").append(mSdkUser.getToken())
                .append("&agent_id=").append(CommonUtils.getAgentId(activity))
                .append("&site_id=").append(CommonUtils.getSiteId(activity))
                .append("&uname=").append(mSdkUser.getUsername())
                .append("&uid=").append(mSdkUser.getUserID())
                .append("&adid=")
                .append("&turn=")
                .append("&g_ext")
                .append("&sdk_version=").append("1.7.2");
        // The trace id is added first and the request id around it; the parameter string follows
        // after "&".
        webUrl = BaseService.addRequestId(BaseService.addTraceId(webUrl)) + "&" + mSbuid.toString();

        return webUrl;
    }
}
