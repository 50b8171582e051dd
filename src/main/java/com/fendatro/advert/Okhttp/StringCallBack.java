/*
 * Turns OkHttp results into a code and body text, then posts them through a Handler to the main
 * thread, where onResponse(String) or onFail runs. A 200 with a readable body reaches onResponse.
 * Any other HTTP status passes the status and the body text, 1000 marks an empty or unreadable
 * body, and 1001 marks a network failure.
 */
package com.fendatro.advert.Okhttp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public abstract class StringCallBack implements Callback {
    /**
     * Bound to the main Looper, so subclass callbacks run on the UI thread; arg1 carries the code
     * and obj carries the text.
     */
    private Handler handler =new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.arg1 == 200){
                    onResponse((String) msg.obj);
                }else {
                    if (null == msg.obj){
                        exception = new Exception("网络异常");
                    }else {
                        exception = new Exception((String) msg.obj);
                    }
                    onFail(msg.arg1,exception);
                }
            } catch (Exception e) {
                // If a subclass callback throws, that exception is passed to onFail with code
                // 1000.
                onFail(1000,e);
            }
        }
    };

    /**
     * Set by the handler on the main thread just before each onFail call.
     */
    private Exception exception;
    public StringCallBack() {

    }

    /**
     *发生异常
     */
    public abstract void onFail(int type,Exception e);

    /**
     * 成功回调
     */
    public abstract void onResponse(String ret);

    @Override
    public void onFailure(Call call, IOException e) {
        Message msg =Message.obtain();
        // A failure with a null message arrives as a null obj, which the handler turns into the
        // generic network message.
        msg.obj = e.getMessage();
        msg.arg1 = 1001;
        handler.sendMessage(msg);
    }

    @Override
    public void onResponse(Call call, Response response) {
        Message msg =Message.obtain();
        try {

            if (response.code() == 200) {
                //为空或不可访问
                if (response.body() == null || !response.isSuccessful()) {
                    msg.obj = "数据异常";
                    msg.arg1 = 1000;
                } else {

                    // string() reads and closes the body; an IOException here falls to the catch
                    // below and becomes code 1000.
                    msg.obj = response.body().string();
                    msg.arg1 = 200;

                }

            } else {

                //错误的网络请求
                if (response != null&&response.body()!=null) {
                    msg.obj = response.body().string();
                }else {
                    msg.obj = "网络异常";
                }
                msg.arg1 = response.code();
            }
        }catch (IOException e){
            e.printStackTrace();
            msg.obj = "数据异常";
            msg.arg1 = 1000;
        }

        if (handler!=null){
            handler.sendMessage(msg);
        }

    }

}
