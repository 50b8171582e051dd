package com.fendatro.advert.net.http.service;

/**
 * These fields are not final. API_URL and REPORT_RUL are built when the class loads, so
 * reassigning a domain later leaves them unchanged.
 */
public class BaseService {

    public static String COMMON_DOMAIN_ADNOTIFY = "https://adnotify.sdkhost-a.example";
    public static String COMMON_DOMAIN_FACE = "https://face.sdkhost.example";

    public  static String API_URL = COMMON_DOMAIN_FACE + "/mpsw/index.php";

    public  static String REPORT_RUL = COMMON_DOMAIN_ADNOTIFY + "/go_adnotify/ad_cash/log";

}
