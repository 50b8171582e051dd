/*
 * Plain holder of request settings with a getter and setter per field and no logic.
 * PostFormBuilder.build fills it and HttpRequest(ParamsBus) reads it back, so a field added here
 * reaches the request only if both sides are updated. HttpRequest's constructor reads neither
 * hashCode nor encryptBus.
 */
package com.fendatro.media.net.http;

import android.app.Activity;

import com.fendatro.advert.common.util.AES;

import java.util.Map;

/**
 * Carrier that takes the builder's state into HttpRequest (of this chain and of the advert one).
 * The setters store references as given and never copy the maps.
 */
public class ParamsBus {
    private String url;
    private Object tag;
    private Map<String, String> params;
    private Map<String, String> headers;
    /**
     * Already encoded body text: either a JSON object or a key=value&key=value string, depending
     * on the builder's encrypt flag.
     */
    private String mParameters;//请求后台的参数
    private Activity mActivity;
    /**
     * Same value the builder appended to the url as request_id, or took from a url that already
     * carried one.
     */
    private String requestId;
    // The advert chain's request fields: the video hash of a file download and the AES state.
    private String hashCode;
    private AES.EncryptBus encryptBus;

    public String getConnectType() {
        return connectType;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    /**
     * Connection type; PostFormBuilder copies its own value, which may be null, and HttpRequest
     * then uses it in place of its default.
     */
    private String connectType;

    public boolean isCrashCallback() {
        return isCrashCallback;
    }

    public void setIsCrashCallback(boolean isCrashCallback) {
        this.isCrashCallback = isCrashCallback;
    }

    /**
     * Crash-callback flag, set together with the activity by PostFormBuilder.isCrashCallback.
     */
    private boolean isCrashCallback;

    public String getDiaMsg() {
        return diaMsg;
    }

    public void setDiaMsg(String diaMsg) {
        this.diaMsg = diaMsg;
    }

    /**
     * Progress dialog text; the builder's default is 加载中... unless isShowprogressDia with a
     * message replaced it.
     */
    private String diaMsg;
    private boolean isShowprogressDia = false;//是否显示ProgressDia
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getmParameters() {
        return mParameters;
    }

    public void setmParameters(String mParameters) {
        this.mParameters = mParameters;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public boolean isShowprogressDia() {
        return isShowprogressDia;
    }

    public void setShowprogressDia(boolean showprogressDia) {
        isShowprogressDia = showprogressDia;
    }

    public String getHashCode() {
        return hashCode;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public AES.EncryptBus getEncryptBus() {
        return encryptBus;
    }

    public void setEncryptBus(AES.EncryptBus encryptBus) {
        this.encryptBus = encryptBus;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
