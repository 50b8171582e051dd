/*
 * Turns a raw response string into a typed model and routes it to success or error hooks.
 * onAfter(String, tag, request) checks for a "ret" field, deserializes with mType, sends ret 1 to
 * onNext and any other ret or a parse failure to onError plus onErrorData, while onFailure sends
 * transport errors straight to onError. Subclasses must implement onError and onNext; the other
 * hooks do nothing unless overridden.
 */
package com.fendatro.media.net.http;

import android.text.TextUtils;

import com.fendatro.media.net.Code;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.utils.JsonUtils;

import java.lang.reflect.Type;

public abstract class Callback<T extends BaseData> {
    private String TAG = "Callback";
    protected Type mType;

    public Callback(Type mType) {
        this.mType = mType;
    }

    public Type getmType() {
        return mType;
    }

    public void inProgress(float progress) {

    }


    /**
     * 解析数据
     *
     * @param string 响应数据
     */
    public void onAfter(String string, final String tag, HttpRequest request) {
        // A body without "ret" is never deserialized; it is reported with its own "msg" when that
        // is present, otherwise as an empty response.
        if (string != null && !TextUtils.isEmpty(JsonUtils.getValue(string, "ret"))) {
            try {
                // The try also covers onNext and the error hooks, so an exception thrown in them
                // is reported as CODE_JSON_ANALYSIS_ERROR with the request's "do" param in the
                // message.
                T t = (T) JsonUtils.fromJson(string, this.mType);

                if (t.getRet() == 1) {
                    onNext(t);
                } else {
                    onError(t.getRet(), t.getMsg(), "");
                    onErrorData(t.getRet(), t.getMsg(), tag, request.mParameters);
                    onErrorJavaBean(t);
                }

            } catch (Exception e) {
                e.printStackTrace();
                onError(Code.CODE_JSON_ANALYSIS_ERROR, "请求数据失败:" + request.params.get("do"), "");
                onErrorData(Code.CODE_JSON_ANALYSIS_ERROR, "请求数据失败:" + request.params.get("do"), tag, request.mParameters);
            }
        } else {
            if (string != null && !TextUtils.isEmpty(JsonUtils.getValue(string, "msg"))) {
                onError(Code.CODE_JSON_ERROR, JsonUtils.getValue(string, "msg"), "");
            } else {
                onError(Code.CODE_JSON_EMPTY, "请求数据失败:" + request.params.get("do"), "");
            }
        }
    }

    public void onFailure(int errorCode, final String msg, String error) {

        onError(errorCode, msg, error);
    }


    public void onAfter(String string) {

    }

    protected abstract void onError(int errorCode, final String msg, String error);

    protected abstract void onNext(T t);


    public void onErrorData(int errorCode, final String msg, String tag, String params) {

    }

    protected void onErrorJavaBean(T t) {

    }


}
