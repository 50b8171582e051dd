package com.fendatro.media.net.http;

import android.text.TextUtils;

import com.fendatro.advert.Okhttp.OkHttpManger;
import com.fendatro.advert.Okhttp.StringCallBack;
import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.net.http.CodeAssistor;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.widget.LoadingDialog;

/**
 * Runs one HttpRequest through OkHttpManger. StringCallBack hands the answer over on the main
 * thread: a body goes to Callback.onAfter, a transport failure or a non-200 code to
 * Callback.onFailure. When the builder asked for it, a progress dialog shows while the request runs.
 */
public class RequestCall {

    private HttpRequest httpRequest;
    private int method;
    private Callback<?> callback;

    public RequestCall(HttpRequest httpRequest, int method) {
        this.httpRequest = httpRequest;
        this.method = method;
    }

    public void execute(Callback callback) {
        this.callback = callback;
        doGetData();
    }

    /**
     * Sends the request and drops the answer.
     */
    public void execute() {
        doGetData();
    }

    private void doGetData() {
        showProgressDia();
        Log.e("Async request-----url: " + httpRequest.url + "\nparams: " + httpRequest.mParameters);
        // A builder that never got a parameter leaves mParameters null; the body is then empty.
        String postParam = httpRequest.mParameters == null ? "" : httpRequest.mParameters;
        OkHttpManger.getInstance().postAsynBackString(httpRequest.url, method, httpRequest.connectType, postParam, new StringCallBack() {
            @Override
            public void onResponse(String result) {
                Log.e("Async onResponse,url : " + httpRequest.url + " \n parameters : " + httpRequest.mParameters + "\nresult : " + result + "\n");
                cancelProgressDia();
                if (callback != null) {
                    callback.onAfter(result, httpRequest.url, httpRequest);
                }
            }

            @Override
            public void onFail(int code, Exception e) {
                Log.e("Async onFail(),url : " + httpRequest.url + " \n parameters : " + httpRequest.mParameters + "\nerrorMessage :" + e.getMessage() + "\n");
                cancelProgressDia();
                if (callback != null) {
                    String msg = ContextHolder.getContext() == null ? "" : CodeAssistor.build().transfer(ContextHolder.getContext(), code);
                    msg = (TextUtils.isEmpty(msg) ? e.getMessage() : msg);
                    callback.onFailure(code, msg, httpRequest.requestId);
                }
            }
        });
    }

    private void showProgressDia() {
        if (httpRequest.isShowProDia && httpRequest.mActivity != null) {
            httpRequest.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.showDialogForLoading(httpRequest.mActivity, httpRequest.diaMsg, true);
                }
            });
        }
    }

    private void cancelProgressDia() {
        if (httpRequest.isShowProDia && httpRequest.mActivity != null) {
            LoadingDialog.cancelDialogForLoading();
        }
    }
}
