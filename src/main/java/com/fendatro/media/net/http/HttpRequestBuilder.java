/*
 * Holds the request settings that a concrete builder fills through its chain calls, each returning
 * the builder so calls can be joined, until build() hands them on as a RequestCall.
 */
package com.fendatro.media.net.http;

import android.app.Activity;

import com.fendatro.advert.Okhttp.HttpActionParams;

import java.util.Map;

/**
 * Base of PostFormBuilder: the request state it fills, and the chain calls every builder offers.
 */
public abstract class HttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected String requestId;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    /**
     * Starts as HttpActionParams.standardClient and stays so unless a subclass changes it.
     */
    protected String connectType = HttpActionParams.standardClient;//连接方式
    protected boolean isEncrypt = false;
    protected boolean isCrashCallback = false;
    protected boolean isShowprogressDia = false;//是否显示ProgressDia
    protected Activity mActivity;

    /**
     * Ends the chain; the returned RequestCall sends the request when execute is called.
     */
    public abstract RequestCall build();

    public abstract HttpRequestBuilder url(String url);

    public abstract HttpRequestBuilder tag(Object tag);

    public abstract HttpRequestBuilder headers(Map<String, String> headers);

    public abstract HttpRequestBuilder addHeader(String key, String val);

    public abstract HttpRequestBuilder params(Map<String, String> params);

    public abstract HttpRequestBuilder addParams(String key, String val);

    public abstract HttpRequestBuilder addDo(String value);

    public abstract HttpRequestBuilder addParmas(Map<String, String> params);

    public abstract HttpRequestBuilder addMapParams(Map<String, String> params);

    /**
     * Takes the Activity the dialog needs along with the flag; the second form also takes the
     * dialog text.
     */
    public abstract HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean isShowDia);

    public abstract HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean isShowDia, String msg);
}
