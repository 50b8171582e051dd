/*
 * Adapts an OkHttp Callback for streamed downloads. A 200 response with a body goes to
 * onSaveSuccess as the raw byte stream plus its declared length; every other outcome goes to
 * onFail with a code and an exception. Network failures report 1001, a 200 without a usable body
 * reports 1000, and any other status reports the HTTP status itself. Both callbacks run on
 * whatever thread OkHttp invokes the Callback on.
 */
package com.fendatro.advert.Okhttp;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.io.InputStream;

public abstract class FileCallBack implements Callback {
    String url;
    String hashCode;


    /**
     * Holds the unread body stream, so the receiver must read and close it; total is -1 when the
     * server sent no length.
     */
    public static class ResponseWrapper {
        InputStream inputStream;
        long total;

        public ResponseWrapper(InputStream inputStream, long total) {
            this.inputStream = inputStream;
            this.total = total;
        }

        public InputStream getInputStream() {
            return inputStream;
        }

        public void setInputStream(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        public long getTotal() {
            return total;
        }

        public void setTotal(long total) {
            this.total = total;
        }
    }

    public FileCallBack(String url, String hashCode) {
        this.url = url;
        this.hashCode = hashCode;
    }

    /**
     * 分发请求结果
     */
    private void dispatch(int type, ResponseWrapper responseWrapper, Exception exception) {
        // Only type 200 counts as success; 1000, 1001 and any HTTP status all go to onFail.
        switch (type) {
            case 200:
                onSaveSuccess(responseWrapper);
                break;
            default:
                onFail(type, exception);
                break;
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        //网络请求失败
        onFail(1001, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseWrapper responseWrapper = null;
        int type = 200;
        Exception exception = null;
        if (response.code() == 200) {
            //为空或不可访问
            if (response.body() != null && response.isSuccessful()) {
                responseWrapper = new ResponseWrapper(response.body().byteStream(), response.body().contentLength());
            } else {
                type = 1000;
                exception = new Exception("数据异常");
            }
        } else {
            //错误的网络请求
            String msg;
            if (response != null && response.body() != null) {
                // Error statuses use the body text as the message, so a 404 whose body is "not
                // found" calls onFail(404, new Exception("not found")).
                msg = response.body().string();
            } else {
                msg = "网络异常";
            }
            type = response.code();
            exception = new Exception(msg);
        }
        dispatch(type, responseWrapper, exception);
    }

    public abstract void onFail(int type, Exception e);

    public abstract void onSaveSuccess(ResponseWrapper responseWrapper);
}
