/*
 * Singleton that owns two preconfigured OkHttp clients, stored under the standardClient and
 * shortConnectClient keys, and builds requests from one shared header set. Callers pick a client
 * by passing one of those keys. The asynchronous methods enqueue a call and report through an
 * OkHttp Callback, while postSynBackString blocks and returns the status and body text. The POST
 * and GET paths record their verb in HttpActionParams.method.
 */
package com.fendatro.advert.Okhttp;

import android.os.Build;
import android.webkit.WebSettings;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.fendatro.advert.common.ContextHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpManger {
    /**
     * volatile makes a fully constructed instance visible to threads that pass the unlocked check
     * in getInstance.
     */
    private static volatile OkHttpManger instance;
    private String url = "";
    private RequestBody requestBody;
    /**
     * Built once by getHeaders and cached; each request calls build() on this same builder, so
     * anything added to it reaches all later requests.
     */
    private Headers.Builder headers;
    /**
     * 普通读写进入与数据接口交互
     */
    private int readTimeout = 10 * 1000;
    private int connectTimeout = 10 * 1000;
    private int writeTimeout = 10 * 1000;

    /**
     * 短连接设置
     */
    private int shortReadTimeout = 1500;
    private int shortConnectTimeout = 1500;
    private int shortWriteTimeout = 1500;

    /**
     * 缓存不同的client
     */
    private Map<String, OkHttpClient> okHttpClientMap = new HashMap<>();

    public static OkHttpManger getInstance() {

        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (null == instance) {
            synchronized (OkHttpManger.class) {
                if (null == instance) {
                    instance = new OkHttpManger();
                }
            }
        }
        return instance;
    }


    /**
     * header传输参数
     */
    public Headers.Builder getHeaders() {
        if (headers != null) {
            return headers;
        }
        headers = new Headers.Builder()
                .add("Accept-Charset", HttpActionParams.encode)
                .add("Accept-Encoding", HttpActionParams.encode)
                .add("Accept", HttpActionParams.encode)
                .add("Content-Type", HttpActionParams.encode)
                .add("Cache-Control", "no-cache")
                .add("Pragma", "no-cache");
        // WebSettings.getDefaultUserAgent needs API 17; older devices get a fixed user-agent
        // string instead, with the same suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            String userAgent = WebSettings.getDefaultUserAgent(ContextHolder.getContext()) + "; JXTW";
            headers.add("User-Agent", userAgent);
        } else {
            String userAgent = "Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; JXTW";
            headers.add("User-Agent", userAgent);
        }
        return headers;
    }

    /**
     * A requestCode equal to PostMethod (1) sends postParam as a form body; any other code sends a
     * GET with postParam appended as the query, so url u and "a=1" give "u?a=1". staticPool must
     * be a key in okHttpClientMap, or get returns null and newCall throws a NullPointerException.
     */
    public void postAsynBackString(final String url, int requestCode, String staticPool, String postParam, final Callback callback) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.headers(getHeaders().build());
        if (HttpActionParams.PostMethod == requestCode) {
            HttpActionParams.method = "POST";
            RequestBody requstBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), postParam);
            if (null != requstBody) {
                requestBuilder.post(requstBody);
            }
        } else {
            HttpActionParams.method = "GET";
            // This replaces the URL set above, and postParam is inserted as it is, so it must
            // already be URL-encoded.
            requestBuilder.url(String.format("%s?%s", url, postParam));
        }

        OkHttpClient okHttpClient = okHttpClientMap.get(staticPool);
        Call call = okHttpClient.newCall(requestBuilder.build());
        call.enqueue(callback);

    }

    /**
     * Builds a GET, the Request.Builder default, without the shared headers, and runs it on the
     * client chosen by the given key.
     */
    public void postSynBackResponse(String url, String standardClient, Callback callback) {
        Request request = new Request.Builder().url(url).build();
        OkHttpClient okHttpClient = okHttpClientMap.get(standardClient);
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * Result of the blocking call; code stays 0 and msg stays null when execute or reading the
     * body throws an IOException.
     */
    public static class ResponseSyanc {
        int code;
        String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * 同步方法
     */
    public ResponseSyanc postSynBackString(final String url, String shortConnectClient, String postParam) {

        ResponseSyanc responseSyanc = new ResponseSyanc();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.headers(getHeaders().build());
        HttpActionParams.method = "POST";
        RequestBody requstBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), postParam);
        Request request = requestBuilder.post(requstBody).build();
        if (null != requestBody) {
            requestBuilder.method(HttpActionParams.method, requestBody);
        }
        OkHttpClient okHttpClient = okHttpClientMap.get(shortConnectClient);
        Call call = okHttpClient.newCall(request);
        try {
            // execute blocks the calling thread for up to the short client's 1.5 s timeouts, so on
            // Android this must not run on the main thread.
            Response response = call.execute();
            // string() reads the whole body into memory and closes the response.
            String repoDate = response.body().string();
            responseSyanc.setCode(response.code());
            responseSyanc.setMsg(repoDate);
        } catch (IOException e) {

        }
        return responseSyanc;

    }



    /**
     * The two clients differ only in timeouts: 10 s for the standard one and 1.5 s for the short
     * one. Each has its own pool, which keeps up to 10 idle connections for 10 seconds, follows
     * redirects, and uses SSLSocketClient's socket factory and hostname verifier.
     */
    public OkHttpManger() {

        /**
         * 默认连接长连接池，多次重复连接
         */
        okHttpClientMap.put(HttpActionParams.standardClient, new OkHttpClient.Builder()
                .connectTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(10, 10, TimeUnit.SECONDS))
                .sslSocketFactory(new SSLSocketClient().getSSLSocketFactory())
                .hostnameVerifier(new SSLSocketClient().getHostnameVerifier())
                .followRedirects(true)
                .build());

        /**
         * 短连接client，实现建立快速连接
         */

        okHttpClientMap.put(HttpActionParams.shortConnectClient, new OkHttpClient.Builder()
                .connectTimeout(shortReadTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(shortConnectTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(shortWriteTimeout, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(10, 10, TimeUnit.SECONDS))
                .sslSocketFactory(new SSLSocketClient().getSSLSocketFactory())
                .hostnameVerifier(new SSLSocketClient().getHostnameVerifier())
                .followRedirects(true)
                .build());

    }


}
