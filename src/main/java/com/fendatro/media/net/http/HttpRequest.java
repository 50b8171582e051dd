/*
 * Holds everything one call needs (url, params, headers, encoded body, progress-dialog and
 * crash-callback flags, connection type) and hands itself to RequestCall on build(). It can be
 * filled field by field through the constructors or copied wholesale from a ParamsBus. On this
 * class setMethod must run before build(), since build() passes the method field as is and it
 * stays 0 otherwise.
 */
package com.fendatro.media.net.http;

import android.app.Activity;

import com.fendatro.advert.Okhttp.HttpActionParams;

import java.util.Map;

public class HttpRequest {

    protected int method;
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected String mParameters;//请求服务器的参数
    protected Activity mActivity;
    protected boolean isShowProDia = false;//是否显示ProgressDia
    protected String diaMsg;//显示ProgressDia信息内容
    protected ParamsBus paramsBus;
    // 请求id
    protected String requestId;
    //是否开启崩溃回调
    protected boolean isCrashCallback;
    /**
     * Default connection type; the ParamsBus constructor replaces it with the bus value even when
     * that value is null.
     */
    protected String connectType = HttpActionParams.standardClient;//连接方式

    protected HttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
    }

    public HttpRequest(String url, Object tag, Map<String, String> params, String params_value, Map<String, String> headers, boolean isShowProDia) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.mParameters = params_value;
        this.isShowProDia = isShowProDia;
    }

    protected HttpRequest(String url, Object tag, Map<String, String> params, String params_value, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.mParameters = params_value;
        this.isShowProDia = paramsBus != null && paramsBus.isShowprogressDia();
    }

    /**
     * Copies every field from the bus, including ones the other constructors never set (activity,
     * request id, dialog text, crash flag); a null bus throws NullPointerException.
     */
    protected HttpRequest(ParamsBus paramPool) {
        paramsBus = paramPool;
        mActivity = paramsBus.getmActivity();
        this.url = paramsBus.getUrl();
        this.tag = paramsBus.getTag();
        this.params = paramsBus.getParams();
        this.requestId = paramsBus.getRequestId();
        this.headers = paramsBus.getHeaders();
        this.mParameters = paramsBus.getmParameters();
        this.isShowProDia = paramsBus.isShowprogressDia();
        this.diaMsg = paramsBus.getDiaMsg();
        this.isCrashCallback = paramsBus.isCrashCallback();
        this.connectType = paramsBus.getConnectType();
    }


    public HttpRequest setMethod(int method) {
        this.method = method;
        return this;
    }

    public RequestCall build() {

        return new RequestCall(this, method);
    }

}
