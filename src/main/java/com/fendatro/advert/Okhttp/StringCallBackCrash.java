/*
 * Delivers string results through the Activity's runOnUiThread instead of a Handler, and onFail
 * receives only an exception, with no status code. The body is read on OkHttp's thread first. A
 * UI-thread task then picks onResponse with the text, or onFail with a message taken from the body
 * or a fixed text. When the activity passed in is null, each result is logged and dropped.
 */
package com.fendatro.advert.Okhttp;

import android.app.Activity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import com.fendatro.sdk.log.Log;

import java.io.IOException;

public abstract class StringCallBackCrash implements Callback {
    Activity activity;

    public StringCallBackCrash(Activity activity) {
        this.activity = activity;
    }


    /**
     * 成功回调
     */

    public abstract void onResponse(String ret);

    /**
     * 发生异常
     */
    public abstract void onFail(Exception e);


    @Override
    public void onFailure(Call call, final IOException e) {
        if (null == this.activity) {
            Log.i(new Exception("activity is null in StringCallBackCrash").toString());
            return;
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getMessage() may be null, which gives onFail an exception whose message is null.
                String msg = e.getMessage();
                onFailByException(msg);
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) {
        if (null == this.activity) {
            Log.i(new Exception("activity is null in StringCallBackCrash").toString());
            return;
        }
        //在请求线程读取响应体
        String read = null;
        try {
            // Reading here, before switching threads, keeps network I/O off the UI thread. A read
            // error leaves body null, which the UI task reports as the data-error text for status
            // 200 and as the network-error text otherwise.
            read = response.body() == null ? null : response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        final String body = read;
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (response.code() == 200) {
                        //为空或不可访问
                        if (body == null || !response.isSuccessful()) {
                            onFailByException("数据异常");
                        } else {
                            onResponse(body);
                        }

                    } else {
                        //错误的网络请求
                        String msg;
                        if (body != null) {
                            msg = body;
                        } else {
                            msg = "网络异常";
                        }
                        onFailByException(msg);
                    }
                } catch (Exception e) {
                    // An exception thrown by the subclass's onResponse is turned into onFail with
                    // the data-error message.
                    e.printStackTrace();
                    onFailByException("数据异常");
                }

            }
        });
    }


    /**
     * 以异常形式回调失败
     */
    private void onFailByException(String exceptionMsg) {
        // Wraps the text in a plain Exception, so the receiver reads it back through getMessage().
        Exception exception = new Exception(exceptionMsg);
        onFail(exception);
    }
}
