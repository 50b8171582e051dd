/*
 * Answers the ad endpoints from constant data and the Backend's switches (adConfigFails,
 * ownAdOnly, gromoreNoFill, adVideoGone, adMonitorType). The switches are read on every request,
 * so a change shows on the next answer without registering again. register binds one instance's
 * handlers, plus the fixed check answer, video and APK, on the backend's server. config and
 * siteConfig both build their site lists through sites(), which picks the main site and always
 * adds the own ad as the floor site. own() fills in the own ad's card, video and download fields
 * from the server's base url.
 */
package com.fendatro.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the ad service behind the stand-in server: the ad config (getAndAdConfig), the next
 * ad (getAdSiteConfig), the play reports (upVideoLog, recorded by the server), feedback
 * (feedbackVideoInfo), the click check url, the own ad's video and the advertised app's APK.
 * Backend's ad switches choose the config.
 */
public class AdActions {

    public static final String GROMORE_APPID = "5001001";
    public static final String OWN_APPID = "9001001";
    /** The own ad's video: any bytes, no player here decodes it. */
    public static final byte[] VIDEO = "fake mp4: own ad video".getBytes(StandardCharsets.UTF_8);
    /**
     * Serves as the file name in video_url and is sent as video_hash.
     */
    public static final String VIDEO_HASH = Backend.md5(new String(VIDEO, StandardCharsets.UTF_8));
    /** The advertised app's APK (placeholder bytes) and the MD5 the config gives for it. */
    public static final byte[] APK = "fake apk: the advertised game".getBytes(StandardCharsets.UTF_8);
    /**
     * Sent in each own ad under md5_check_url.
     */
    public static final String APK_MD5 = Backend.md5(new String(APK, StandardCharsets.UTF_8));
    public static final String PACKAGE = "com.example.advertised";
    public static final String WEIXIN_URL = "weixin://dl/business/?t=ad7001";

    private final Backend backend;

    private AdActions(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        AdActions ads = new AdActions(backend);
        StubServer server = backend.server;
        server.register("getAndAdConfig", (params, s) -> ads.config());
        server.register("getAdSiteConfig", (params, s) -> ads.siteConfig(params));
        server.register("upVideoLog", (params, s) -> ads.report(params));
        server.register("feedbackVideoInfo", (params, s) -> ads.feedback(params));
        // Always the same weixin url, whatever site, time or sign the query holds.
        server.register("/ad/check", (params, s) -> StubServer.ok(Collections.singletonMap("url", WEIXIN_URL)));
        server.register("/ad/video/", VIDEO);
        server.register("/ad/app.apk", APK);
    }

    private Object config() {
        if (backend.adConfigFails) {
            return StubServer.fail(0, "广告配置获取失败");
        }
        // sites() builds a fresh map on each call, so putting ad_list here leaves siteConfig's
        // answers without it.
        Map<String, Object> info = sites();
        // Both ad apps are always listed: the app asks for the next ad by both app ids.
        List<Object> adList = new ArrayList<>();
        adList.add(app("chuanshanjia", GROMORE_APPID, "1"));
        adList.add(app("fendatro_ad_own", OWN_APPID, "2"));
        info.put("ad_list", adList);
        return StubServer.ok(info);
    }

    /** The next ad for a site: the app names the site it showed and the app ids it holds. */
    private Object siteConfig(Map<String, String> params) {
        String appids = String.valueOf(params.get("and_ad_appid_str"));
        // && binds tighter than ||, so the request is refused when the site id is empty or when
        // the app id text holds neither id. contains matches substrings, so 5001001,9001001
        // passes; an absent site id becomes the text null, which is not empty and passes.
        if (String.valueOf(params.get("and_ad_site_id")).isEmpty() || !appids.contains(OWN_APPID)
                && !appids.contains(GROMORE_APPID)) {
            return StubServer.fail(0, "广告位不存在");
        }
        // The same site lists come back whichever site was named.
        return StubServer.ok(sites());
    }

    private Object report(Map<String, String> params) {
        // A missing code becomes the text null and passes; only an empty code or a missing ad_type
        // key fails.
        if (String.valueOf(params.get("code")).isEmpty() || !params.containsKey("ad_type")) {
            return StubServer.fail(0, "日志缺少字段");
        }
        return StubServer.ok(null);
    }

    private Object feedback(Map<String, String> params) {
        if (!params.containsKey("feedback_type") || !params.containsKey("video_site_id")) {
            return StubServer.fail(0, "反馈缺少字段");
        }
        return StubServer.ok(null);
    }

    private Map<String, Object> sites() {
        Map<String, Object> info = new LinkedHashMap<>();
        // With adVideoGone the url points at /ad/gone/, a path register binds nothing to, unlike
        // /ad/video/.
        String videoPath = backend.adVideoGone ? "/ad/gone/" : "/ad/video/";
        Map<String, Object> site;
        if (backend.ownAdOnly) {
            site = own("7001", videoPath);
        } else {
            site = new LinkedHashMap<>();
            site.put("ad_appid", GROMORE_APPID);
            site.put("ad_type", "chuanshanjia");
            site.put("id", "11");
            site.put("site_id", backend.gromoreNoFill ? "nofill948001" : "948001");
            site.put("code_id", "948001");
            site.put("remarks", "gromore reward");
            site.put("video_type", "1");
            site.put("had_reward", "1");
        }
        info.put("site_list", Collections.singletonList(site));
        // The floor site is always the own ad at 7002, whatever the switches say, and it uses the
        // same video path.
        info.put("floor_site_list", Collections.singletonList(own("7002", videoPath)));
        return info;
    }

    private Map<String, Object> own(String siteId, String videoPath) {
        String base = backend.server.baseUrl();
        Map<String, Object> attr = new LinkedHashMap<>();
        attr.put("click_url", base + "/ad/click");
        // Monitor type 2 gets a check url on this server with the site and the literal __TIME__
        // and __SIGN__ placeholders, e.g. site 7001 gives
        // base/ad/check?site=7001&t=__TIME__&sign=__SIGN__; any other type gets the APK url.
        attr.put("check_url", "2".equals(backend.adMonitorType)
                ? base + "/ad/check?site=" + siteId + "&t=__TIME__&sign=__SIGN__" : base + "/ad/app.apk");
        attr.put("card_icon_url", base + "/ad/icon.png");
        attr.put("card_title", "传奇霸业");
        attr.put("card_describe", "经典传奇,一刀999");
        attr.put("card_button_name", "立即下载");
        attr.put("package_name", PACKAGE);
        attr.put("video_url", base + videoPath + VIDEO_HASH + ".mp4");
        attr.put("video_hash", VIDEO_HASH);
        attr.put("video_min_show_second", "1");
        attr.put("monitor_type", backend.adMonitorType);
        attr.put("sub_icon_url", base + "/ad/icon.png");
        // The key holds the APK's MD5, not a url.
        attr.put("md5_check_url", APK_MD5);
        Map<String, Object> site = new LinkedHashMap<>();
        site.put("ad_appid", OWN_APPID);
        site.put("ad_type", "fendatro_ad_own");
        site.put("id", "21");
        site.put("site_id", siteId);
        site.put("code_id", siteId);
        site.put("remarks", "own ad");
        site.put("video_type", "1");
        site.put("had_reward", "1");
        site.put("attr", attr);
        return site;
    }

    /**
     * Every ad app shares the name ycqst2 and game id 1284; only the type, app id and id differ.
     */
    private static Map<String, Object> app(String type, String appid, String id) {
        Map<String, Object> app = new LinkedHashMap<>();
        app.put("ad_type", type);
        app.put("ad_appid", appid);
        app.put("ad_app_name", "ycqst2");
        app.put("game_id", "1284");
        app.put("id", id);
        return app;
    }
}
