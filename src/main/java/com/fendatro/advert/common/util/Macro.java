/*
 * Builds and applies URL macro substitution for ad reporting. putRightNowParams fills a
 * caller-supplied map with placeholder keys of the form __NAME__ mapped to current device, ad and
 * request values. change then replaces each such placeholder found in a URL with its mapped value.
 * The map passed to putRightNowParams is modified in place and returned, so callers fill it first
 * and then hand it to change.
 */
package com.fendatro.advert.common.util;

import android.content.Context;

import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.common.data.ReportBean;
import com.fendatro.advert.common.data.WzAdParams;
import com.fendatro.advert.common.sdk.AppInfo;
import com.fendatro.advert.common.sdk.SdkUserInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.utils.MobileInfoUtil;
import com.fendatro.sdk.utils.SystemUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Macro {

    /**
     * 宏词替换
     * @param url
     */
    public String change(String url, Map<String, String> macros) {
        // Quick exit: without any underscore no __KEY__ placeholder can occur.
        if (!url.contains("_")) return url;
        // The reluctant match pairs each opening __ with the nearest closing __, so
        // "a=__TIME__&b=__SIGN__" yields two keys rather than one long span.
        String regular = "__.*?__";
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(url);
        while (matcher.find()) {
            String key = matcher.group();
            System.out.println("key = " + key);
            String value = macros.get(key);
            // Placeholders with no entry or an empty value are left in the URL as written.
            if (value != null && !value.isEmpty()) {
                url = url.replace(key, value);
            }
        }
        return url;
    }

    /**
     * 做变量替换
     *
     * 其中参数的说明：
     * __MILLISECOND__ ：当前毫秒数
     * __AD_CLICK_ID__ ：点击id
     * __REQUEST_ID__ ：请求id
     * __TIME__ ：秒数
     * __SIGN__ ：签名，appKey 与秒数拼接后的MD5
     *
     * @return Map
     */
    public Map<String, String> putRightNowParams(Map<String, String> macros, WzAdParams adParams,
                                                       ReportBean reportBean, String request_id,
                                                       String adClickId) {
        // params is the same object as macros, so the caller's map is the one being filled.
        Map<String, String> params = macros;
        Context context = ContextHolder.getContext();

        params.put("__MILLISECOND__", System.currentTimeMillis() + "");
        params.put("__REMAIN_MEMORY__", MobileInfoUtil.getRamAvailableMemory(context));
        params.put("__REMAIN_DISK_SIZE__", MobileInfoUtil.getRomAvailableMemory());

        params.put("__AD_APPID__", adParams.getAdAppid());
        params.put("__AD_TYPE__", adParams.getAdType());
        params.put("__MNOS__", SystemUtil.getNetwordType(context) + "");
        params.put("__VIDEO_TYPE__", adParams.getVideoType());
        params.put("__VIDEO_SITE_ID__", adParams.getSiteId());
        params.put("__VIDEO_CODE_ID__", adParams.getCodeId());

        params.put("__PHPSESSID__", SdkUserInfo.provide().getPhpsessid());
        params.put("__AD_RESULT__", "1");
        params.put("__AD_CODE__", "10007");
        params.put("__AD_CONTENT__", "click brand and jump to weixin game");

        params.put("__AD_LIFE_ID__", reportBean.getAd_life_id());
        params.put("__VIDEO_PLAN_TYPE__", reportBean.getVideo_plan_type());
        params.put("__AD_CLICK_ID__", adClickId);

        // __TIME__ and __SIGN__ share this one seconds value, so the signature matches the
        // timestamp sent; e.g. time 1000 signs the app key followed by "1000".
        long time = System.currentTimeMillis() / 1000;
        params.put("__REQUEST_ID__", request_id);
        params.put("__TIME__", time + "");
        params.put("__SIGN__", MD5.getMD5String(AppInfo.create().getFendatroAppKey() + (time)));
        return params;
    }
}
