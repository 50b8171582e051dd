package com.fendatro.advert.net.http.service;

import com.fendatro.advert.net.http.PostFormBuilder;

/**
 * The one setting: every server address of the app hangs off these domains. setDomain points them
 * all at one host and rebuilds API_URL and REPORT_RUL; the getters build their URLs from the
 * domains on each call.
 */
public class BaseService {

    public static String COMMON_DOMAIN_ADNOTIFY = "https://adnotify.sdkhost-a.example";
    public static String COMMON_DOMAIN_FACE = "https://face.sdkhost.example";
    public static String COMMON_DOMAIN_BDLOGS = "https://bdlogs.sdkhost.example";

    public  static String API_URL = COMMON_DOMAIN_FACE + "/mpsw/index.php";

    public  static String REPORT_RUL = COMMON_DOMAIN_ADNOTIFY + "/go_adnotify/ad_cash/log";

    /**
     * Points every domain at one host, e.g. "http://127.0.0.1:8080" (no trailing slash).
     */
    public static void setDomain(String base) {
        COMMON_DOMAIN_ADNOTIFY = base;
        COMMON_DOMAIN_FACE = base;
        COMMON_DOMAIN_BDLOGS = base;
        API_URL = COMMON_DOMAIN_FACE + "/mpsw/index.php";
        REPORT_RUL = COMMON_DOMAIN_ADNOTIFY + "/go_adnotify/ad_cash/log";
    }

    /**
     * The third-party (QQ / WeChat) login, an action of the API.
     */
    public static String getTHIRD_LOGIN_URL() {
        return API_URL + "?do=third_login";
    }

    public static String getSDK_UP_REGISTER_DATA_KS() {
        return COMMON_DOMAIN_ADNOTIFY + "/go_adnotify/ks/register";
    }

    public static String getSDK_UP_PAY_DATA_KS() {
        return COMMON_DOMAIN_ADNOTIFY + "/go_adnotify/ks/pay";
    }

    public static String getURL_KSREPORT_SUC() {
        return COMMON_DOMAIN_ADNOTIFY + "/go_adnotify/ks/report_suc";
    }

    public static String getURL_ERRORLOG() {
        return COMMON_DOMAIN_BDLOGS + "/sdk/error_log";
    }

    /**
     * Appends a fresh request_id unless the url has one (the same rule as the request builder).
     */
    public static String addRequestId(String url) {
        return new PostFormBuilder(null).addRequestId(url);
    }

    /**
     * Appends this run's trace_id unless the url has one.
     */
    public static String addTraceId(String url) {
        return new PostFormBuilder(null).addTraceId(url);
    }
}
