/*
 * Abstract fluent builder for requests. Subclasses collect url, tag, headers and params through
 * chaining methods, each returning the builder, and build turns them into a RequestCall. The
 * fields hold state across those calls. In PostFormBuilder, isEncrypt selects AES-wrapped JSON
 * over plain form encoding.
 */
package com.fendatro.advert.net.http;

import com.fendatro.advert.Okhttp.HttpActionParams;

import java.util.Map;

public abstract class HttpRequestBuilder {
    protected Object tag;
    protected String url;
    protected String hashCode;
    protected String requestId;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected String mParameters;
    /**
     * Defaults to the standard client, and is copied into the ParamsBus at build time.
     */
    protected String connectType = HttpActionParams.standardClient;
    protected boolean isCrashCallback = false;
    protected boolean isEncrypt = false;

    public abstract RequestCall build();

    public abstract HttpRequestBuilder url(String url);

    public abstract HttpRequestBuilder url(String url,String requestId);

    public abstract HttpRequestBuilder tag(Object tag);

    public abstract HttpRequestBuilder headers(Map<String, String> headers);

    public abstract HttpRequestBuilder addHeader(String key, String val);

    public abstract HttpRequestBuilder params(Map<String, String> params);

    public abstract HttpRequestBuilder addParams(String key, String val);

    /**
     * Stores the action under the "do" key, which Callback quotes in its error messages.
     */
    public abstract HttpRequestBuilder addDo(String doAction);

    public abstract HttpRequestBuilder addParmas(Map<String, String> params);

    public abstract HttpRequestBuilder addMapParams(Map<String, String> params);
}
