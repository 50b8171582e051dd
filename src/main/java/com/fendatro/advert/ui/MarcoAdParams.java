/*
 * Builds a fixed table of macro placeholders from an ad's params, adds constant result fields and
 * a fresh click id, and has Macro substitute them into the given check url.
 */
package com.fendatro.advert.ui;

import com.fendatro.advert.common.data.WzAdParams;
import com.fendatro.advert.common.sdk.AppInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.advert.common.util.Macro;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MarcoAdParams {
    public String change(WzAdParams wzAdParams, String checkurl){
        Map<String, String> params = new HashMap<>();
        params.put("__AD_APPID__", wzAdParams.getAdAppid());
        params.put("__AD_TYPE__", wzAdParams.getAdType());
        params.put("__VIDEO_TYPE__", wzAdParams.getVideoType());
        params.put("__VIDEO_SITE_ID__", wzAdParams.getSiteId());
        params.put("__VIDEO_CODE_ID__", wzAdParams.getCodeId());
        params.put("__AD_RESULT__", "1");
        params.put("__AD_CODE__", "10007");
        params.put("__AD_CONTENT__", "click brand and jump to weixin game");
        // The click id is an MD5 of the app key, the current millis and a random int from 0 to
        // 65534, so each call produces a new id.
        params.put("__AD_CLICK_ID__", MD5.getMD5String(AppInfo.create().getFendatroAppKey() + System.currentTimeMillis() + new Random().nextInt(65535)));
        Macro macro = new Macro();
        return macro.change(checkurl,params);
    }
}
