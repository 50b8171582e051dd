/*
 * Registers a callback with the HttpUtils singleton that builds the common request parameters on
 * each call, so values such as the time, signature, memory and user data are read fresh whenever
 * HttpUtils asks for them. The map pairs a seconds timestamp with an MD5 signature of the app key
 * plus that timestamp, followed by device, app, network and user fields. setAndFillterNull stores
 * null values as empty strings, so every key is always present.
 */
package com.fendatro.advert.core;

import android.content.Context;

import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.common.sdk.AppInfo;
import com.fendatro.advert.common.sdk.SdkUserInfo;
import com.fendatro.advert.common.util.CommonUtils;
import com.fendatro.advert.common.util.HardWareUtil;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.utils.MobileInfoUtil;
import com.fendatro.sdk.utils.SystemUtil;
import com.fendatro.advert.net.http.HttpUtils;

import java.util.IdentityHashMap;
import java.util.Map;

public class HttpParamsInitial {

    //设置全局参数
    public void initHttpParams() {
        HttpUtils.getInstance().setOnCommonParamsListener(new HttpUtils.OnCommonParamsListener() {
            @Override
            public Map<String, String> getCommonParams() {
                Map<String, String> map = new IdentityHashMap<>();
                Context context = ContextHolder.getContext();
                String appid = AppInfo.create().getFendatroGameId();
                // The one seconds value feeds both the signature input and the time field, so the
                // two stay consistent. For example, key k at time 1000 signs the string k1000.
                long currentTime = System.currentTimeMillis() / 1000;
                String appkey = AppInfo.create().getFendatroAppKey();
                String strFirstMD5 = appkey + currentTime;
                // appkey is not null-checked, so a null appkey becomes the text null inside the
                // signed string.
                String md5 = MD5.getMD5String(strFirstMD5);
                // An IdentityHashMap compares keys by reference. Each key here is a distinct
                // string literal used once, so all fields stay separate entries.
                Map<String, String> finalMap = new IdentityHashMap<>();
                setAndFillterNull(finalMap, "appid", appid);
                setAndFillterNull(finalMap, "time", currentTime + "");
                setAndFillterNull(finalMap, "sign", md5);
                setAndFillterNull(finalMap, "os", "android");
                setAndFillterNull(finalMap, "sdk_version", SdkUserInfo.provide().getSdk_version());
                setAndFillterNull(finalMap, "devicebrand", HardWareUtil.provide().get("devicebrand"));
                setAndFillterNull(finalMap, "model", HardWareUtil.provide().get("model"));
                setAndFillterNull(finalMap, "system_version", HardWareUtil.provide().get("system_version"));
                setAndFillterNull(finalMap, "mnos", SystemUtil.getNetwordType(context) + "");
                setAndFillterNull(finalMap, "mtype", "1");  //手机类型 1-android
                setAndFillterNull(finalMap, "uuid", HardWareUtil.provide().get("uuid"));
                setAndFillterNull(finalMap, "app_version", CommonUtils.getVersion(context));
                setAndFillterNull(finalMap, "phpsessid", SdkUserInfo.provide().getPhpsessid());
                setAndFillterNull(finalMap, "agent_id", CommonUtils.getAgentId(context));
                setAndFillterNull(finalMap, "site_id", CommonUtils.getSiteId(context));
                setAndFillterNull(finalMap, "sdk_version_code", SdkUserInfo.provide().getSdk_version_code());
                setAndFillterNull(finalMap, "game_version_code", CommonUtils.getVersionName(context));
                // millisecond is read separately from currentTime, so it can fall in a later
                // second than the time field.
                setAndFillterNull(finalMap, "millisecond", String.valueOf(System.currentTimeMillis()));
                setAndFillterNull(finalMap, "memory", HardWareUtil.provide().get("memory"));
                setAndFillterNull(finalMap, "remain_memory", MobileInfoUtil.getRamAvailableMemory(context));
                setAndFillterNull(finalMap, "cpu_name", HardWareUtil.provide().get("cpu_name"));
                setAndFillterNull(finalMap, "cpu_count", HardWareUtil.provide().get("cpu_count"));
                setAndFillterNull(finalMap, "cpu_max_frequency", HardWareUtil.provide().get("cpu_max_frequency"));
                setAndFillterNull(finalMap, "disk_size", HardWareUtil.provide().get("disk_size"));
                setAndFillterNull(finalMap, "remain_disk_size", MobileInfoUtil.getRomAvailableMemory());
                setAndFillterNull(finalMap, "resolution", HardWareUtil.provide().get("resolution"));
                setAndFillterNull(finalMap, "oaid", SdkUserInfo.provide().getmOaid());
                setAndFillterNull(finalMap, "user_id", SdkUserInfo.provide().getUserId());
                setAndFillterNull(finalMap, "user_name", SdkUserInfo.provide().getUserName());
                // This is the first method called directly on the context from ContextHolder,
                // which throws NullPointerException if no context is held.
                setAndFillterNull(finalMap, "p_name", context.getPackageName());//当前app的包名
                setAndFillterNull(finalMap, "s_info", SdkUserInfo.provide().getS_info());
                setAndFillterNull(finalMap, "media_site_id", SdkUserInfo.provide().getMedia_site_id());
                setAndFillterNull(finalMap, "pack_agent_id", SdkUserInfo.provide().getPack_agent_id());
                setAndFillterNull(finalMap, "pack_site_id", SdkUserInfo.provide().getPack_site_id());
                setAndFillterNull(finalMap, "ipv4", SdkUserInfo.provide().getIpv4());
                setAndFillterNull(finalMap, "ipv6", SdkUserInfo.provide().getIpv6());
                setAndFillterNull(finalMap, "adward_sdk_version_code", SdkUserInfo.provide().getmWzAdwardVersion());
                return finalMap;
            }
        });
    }

    /**
     * Maps null to an empty string so a missing value still sends its key. Non-null values,
     * including empty ones, go in unchanged.
     */
    private void setAndFillterNull(Map<String, String> map, String key, String value) {
        if (value == null) {
            map.put(key, "");
        } else {
            map.put(key, value);
        }
    }
}
