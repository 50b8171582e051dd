/*
 * Shared static request settings: a charset name, numeric method codes, the last verb used
 * (overwritten by OkHttpManger), and the keys that select its clients.
 */
package com.fendatro.advert.Okhttp;

public class HttpActionParams {

    public static String encode = "utf8";

    public static int PostMethod = 1;
    public static int GetMethod = 2;

    public static String method = "POST";

    public static String shortConnectClient = "shortConnectClient";
    public static String standardClient = "standardClient";

}
