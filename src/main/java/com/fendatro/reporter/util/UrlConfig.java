package com.fendatro.reporter.util;

import android.text.TextUtils;

/**
 * The reporter's server addresses: the heartbeat, the message-centre (custom data) poll, and the
 * log upload that takes both the event batches and the app info. A path that does not start with
 * http is put after baseUrl; an empty one is not sent.
 */
public class UrlConfig {

    private String baseUrl = "";
    private String heartUrl = "";
    private String customMsgUrl = "";
    private String logUrl = "";

    public UrlConfig() {
    }

    public static UrlConfig createUriConfig(String baseUrl, String heartUrl, String customMsgUrl, String logUrl) {
        UrlConfig config = new UrlConfig();
        config.baseUrl = baseUrl == null ? "" : baseUrl;
        config.heartUrl = heartUrl;
        config.customMsgUrl = customMsgUrl;
        config.logUrl = logUrl;
        return config;
    }

    private String resolve(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return url;
        }
        return baseUrl + url;
    }

    public String getHeartUrl() {
        return resolve(heartUrl);
    }

    public String getCustomMsgUrl() {
        return resolve(customMsgUrl);
    }

    public String getLogUrl() {
        return resolve(logUrl);
    }
}
