/*
 * Builds the API and report URLs from two base hosts at class load; changing a host later leaves
 * them unchanged.
 */
package com.fendatro.media.net.constants;

public class HttpConstants {
    public static String COMMON_DOMAIN_FACE = "https://api-host.example";
    public static String COMMON_DOMAIN_ADNOTIFY = "https://notify-host.example";
    public static String API_URL = COMMON_DOMAIN_FACE+"/mpsw/index.php";
    public static String REPORT_RUL = COMMON_DOMAIN_ADNOTIFY+"/go_adnotify/ad_cash/log";
}
