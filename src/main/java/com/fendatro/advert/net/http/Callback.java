/*
 * Base for response handlers. onAfter parses a raw JSON response into the BaseData subtype named
 * by mType, then sends it to onNext when ret is 1 or to the error hooks otherwise. Transport
 * failures arrive through onFailure, which forwards to onError; the remaining hooks are empty
 * defaults for subclasses.
 */
package com.fendatro.advert.net.http;

import android.text.TextUtils;

import com.fendatro.advert.Okhttp.DataCode;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.utils.JsonUtils;

import java.lang.reflect.Type;

@SuppressWarnings("unchecked")
public abstract class Callback<T extends BaseData> {
    protected Type mType;

    public Type getmType() {
        return mType;
    }

    protected abstract void onNext(T beanData);

    protected abstract void onError(int code, String msg, String key);

    public Callback(Type type) {
        this.mType = type;
    }

    /**
     * Three cases. A non-empty "ret" leads to full parsing. Otherwise a non-empty "msg" becomes
     * CODE_JSON_ERROR with that text. Anything else, including null, becomes CODE_JSON_EMPTY
     * naming the request's "do" parameter. Exceptions thrown from onNext also land in the catch
     * below, because the call sits inside the try.
     */
    public void onAfter(String responseStr, String requestId, HttpRequest request) {
        if (responseStr != null && !TextUtils.isEmpty(JsonUtils.getValue(responseStr, "ret"))) {
            BaseData beanData = null;
            try {
                beanData = (BaseData) JsonUtils.fromJson(responseStr, mType);
                // Any ret other than 1, including 0, is an error. It triggers onError with an
                // empty key, then onErrorData with the request id and raw parameter string, then
                // onErrorJavaBean with the parsed object.
                if (beanData.getRet() == 1) {
                    onNext((T) beanData);
                } else {
                    onError(beanData.getRet(), beanData.getMsg(), "");
                    onErrorData(beanData.getRet(), beanData.getMsg(), requestId, request.mParameters);
                    onErrorJavaBean((T) beanData);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onError(DataCode.CODE_JSON_ANALYSIS_ERROR, "请求数据失败:" + request.params.get("do"), "");
                onErrorData(DataCode.CODE_JSON_ANALYSIS_ERROR, "请求数据失败:" + request.params.get("do"), requestId, request.mParameters);
            }
        }else if(responseStr != null && !TextUtils.isEmpty(JsonUtils.getValue(responseStr, "msg"))){
            onError(DataCode.CODE_JSON_ERROR, JsonUtils.getValue(responseStr, "msg"), "");
        }else {
            onError(DataCode.CODE_JSON_EMPTY, "请求数据失败:" + request.params.get("do"), "");
        }
    }

    public void onAfter(String requestId) {
    }

    public void onErrorData(int code, String msg, String requestId, String mParameters) {

    }

    protected void onErrorJavaBean(T data){

    }

    public void inProgress(float progress) {
    }

    public void onFailure(int falureCode, String msg, String requestId) {
        onError(falureCode, msg, requestId);
    }
}
