/*
 * Builds each request field on demand rather than caching it. User fields follow
 * SDK.getInstance().getUser() at call time, so they fill at login and turn empty once
 * SDK.onResult(8) clears the user. Package and network fields need ContextHolder's context, and
 * version fields come from CommonUtils and SdkInfo. Only the trace id is fixed, made with the
 * single instance.
 */
package com.fendatro.advert.common.sdk;

import android.content.Context;

import com.fendatro.SDK;
import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.common.util.RandomUtil;
import com.fendatro.media.constant.SdkInfo;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.CommonUtils;

/**
 * What the ad and media requests send about the SDK and its logged-in user, read from the
 * account SDK (SDK.getUser, BaseInfo) when asked. A value nobody has is "".
 */
public class SdkUserInfo {

    private static final Singleton<SdkUserInfo> singleton = new Singleton<SdkUserInfo>() {
        @Override
        public SdkUserInfo of() {
            return new SdkUserInfo();
        }
    };

    // One trace id per run of the app.
    private final String traceId = RandomUtil.getCharAndNumr(32);

    public static SdkUserInfo provide() {
        return singleton.create();
    }

    public String getSdk_version() {
        return CommonUtils.VERSION;
    }

    public String getSdk_version_code() {
        return CommonUtils.getSdkVersionInt();
    }

    public String getTraceId() {
        return traceId;
    }

    public String getPhpsessid() {
        SDKUser user = SDK.getInstance().getUser();
        // The session value sent is the user's login token, which SDK.loginResult set from the
        // login answer's sessionid.
        return user == null ? "" : orEmpty(user.getToken());
    }

    public String getUserId() {
        SDKUser user = SDK.getInstance().getUser();
        return user == null ? "" : orEmpty(user.getUserID());
    }

    public String getUserName() {
        SDKUser user = SDK.getInstance().getUser();
        return user == null ? "" : orEmpty(user.getUsername());
    }

    public String getmOaid() {
        // Read from BaseInfo at call time; while it is null the field goes out empty.
        return orEmpty(BaseInfo.gOAId);
    }

    public String getmWzAdwardVersion() {
        return SdkInfo.getmWzAdwardVersion();
    }

    public String getPack_agent_id() {
        Context context = ContextHolder.getContext();
        // Before ContextHolder.init the agent id, site id and IPv4 values come back empty instead
        // of throwing.
        return context == null ? "" : CommonUtils.getPackageAgentId(context);
    }

    public String getPack_site_id() {
        Context context = ContextHolder.getContext();
        return context == null ? "" : CommonUtils.getPackageSiteId(context);
    }

    public String getIpv4() {
        Context context = ContextHolder.getContext();
        return context == null ? "" : CommonUtils.getStringIPAdress(context);
    }

    // Nothing in the app knows these; the requests send them empty.
    public String getS_info() {
        return "";
    }

    public String getMedia_site_id() {
        return "";
    }

    public String getIpv6() {
        return "";
    }

    /**
     * Turns null into an empty string so callers can put any value into a request without a null
     * check.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
