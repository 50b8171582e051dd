/*
 * Wraps the X5 web view to host the H5 game with a request cache and a JavaScript bridge.
 * Construction configures settings and registers a bridge object under the name "h5And". It also
 * installs clients that route requests through the cache interceptor, send one fixed admin URL
 * prefix to an external app, report non-blank page finishes to the load callback, and show or
 * dismiss a loading dialog by progress. The bridge callbacks answer the page by building a
 * "javascript:name(args)" string and loading it through loadwebUrl. The context must be an
 * Activity, since the bridge, the dialog and the advert code cast it; onDestroy clears it.
 */
package com.x5.x5webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.FcmData;
import com.fendatro.sdk.net.net.NetworkCheck;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.AdvertInvokeUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.DouyinAdvertInvokeUtils;
import com.fendatro.sdk.webview.callback.WebViewLoadProcess;
import com.fendatro.sdk.webview.js.WebJs;
import com.fendatro.sdk.widget.LoadingDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class H5X5CacheWebview extends WebView  implements WebJs.IH5GamejsCallback {

    /**
     * Set to null by onDestroy; showAdvert returns early when it is null.
     */
    private Context mContext;

    /**
     * Notified from onPageFinished for each finish whose URL is non-empty and not about:blank; may
     * be null.
     */
    private WebViewLoadProcess mH5WebviewLoadCallback;

    public H5X5CacheWebview(Context context) {
        super(context);
        Log.i("H5X5CacheWebview webview");
        this.mContext = context;
        initwebview();
    }

    public H5X5CacheWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i("H5X5CacheWebview webview");
        this.mContext = context;
        initwebview();
    }

    private void initwebview() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setDomStorageEnabled(true);//必须要改
        getSettings().setAllowFileAccess(true);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setDatabaseEnabled(true);
        // Cache mode is chosen once, at construction. With a network, loading is normal; offline,
        // cached copies are used even when expired, and the network is tried only when none
        // exists.
        if (NetworkCheck.isNetworkAvailable(mContext)) {
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        this.getSettings().setJavaScriptEnabled(true);
        // Remote debugging follows the app's debuggable flag, so it is off in builds without
        // FLAG_DEBUGGABLE.
        this.setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // The bridge receives this view, which implements the callback interface that the reply
        // methods below serve.
        addJavascriptInterface(new WebJs((Activity) mContext,this), "h5And");

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.i("shouldOverrideUrlLoading1 url = " + url);
                // Links with the fixed admin template prefix open in an external viewer in a new
                // task. Every other URL is loaded in this view, and returning true skips the
                // default handling.
                if (url.contains("https://admin.qidian.qq.com/template/blue/mp/")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    return true;
                }else{
                    // Both branches load the URL; below API 21 the cache interceptor is also given
                    // it, with this view's user agent.
                    if (Build.VERSION.SDK_INT >= 21) {
                        webView.loadUrl(url);
                    } else {
                        webView.loadUrl(url);
                        WebViewCacheInterceptorInst.getInstance()
                                .loadUrl(url, getSettings().getUserAgentString());
                    }
                    return true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                Log.i("shouldOverrideUrlLoading2 url = " + request.getUrl());
                // The request-based variant sends the same prefix to a browser chooser and leaves
                // other requests to the default handling.
                if (request.getUrl().toString().contains("https://admin.qidian.qq.com/template/blue/mp/")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    mContext.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                    return true;
                }

                return super.shouldOverrideUrlLoading(webView,request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                Log.i("shouldInterceptRequest1 url = " + url);
                // Each request goes to the cache interceptor, and its result is converted to the
                // X5 response type by the adapter.
                return WebResourceResponseAdapter
                        .adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(url));
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                // The X5 request is converted to the interceptor's request type, and the result is
                // converted back.
                WebResourceRequestAdapter adapter = WebResourceRequestAdapter.adapter(request);
                return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(adapter));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("load finish");
                Log.i("webView.getUrl() is "+view.getUrl());

                // the blank page loaded on logout does not count as a finished game load
                if(!TextUtils.isEmpty(view.getUrl()) && !view.getUrl().equals("about:blank")) {
                    if (mH5WebviewLoadCallback != null)
                        mH5WebviewLoadCallback.onLoadFinish();
                }
                super.onPageFinished(view, url);
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                try {
                    Log.i("onProgressChanged = " + newProgress);
                    Log.i("onProgressChanged url is = " + view.getUrl());
                    // At 100 the loading dialog is closed. Below 100 it is shown again on each
                    // progress step, except for pages on one fixed short-link host.
                    if (newProgress >= 100) {
                        LoadingDialog.cancelDialogForLoading();
                    } else {
                        if (view.getUrl().contains("https://url.cn")) {
                            return;
                        } else {
                            LoadingDialog.showDialogForLoading((Activity) mContext, "加载游戏中...", true);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the progress handling is only printed, so a failure here
                    // never stops the load.
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * Drops the context and load callback so that this view no longer holds them; the X5 view
     * itself is left as it is.
     */
    public void onDestroy() {
        mContext = null;
        mH5WebviewLoadCallback=null;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void setCallback(WebViewLoadProcess h5WebviewLoadCallback) {
        this.mH5WebviewLoadCallback = h5WebviewLoadCallback;
    }

    /**
     * Used both for page URLs and for the javascript: calls built by load; below API 21 the string
     * also goes to the cache interceptor.
     */
    public void loadwebUrl(String gameUrl) {
        Log.i("loadwebUrl = " + gameUrl);
        if (Build.VERSION.SDK_INT >= 21) {
            loadUrl(gameUrl);
        } else {
            loadUrl(gameUrl);
            WebViewCacheInterceptorInst.getInstance().loadUrl(gameUrl, getSettings().getUserAgentString());

        }
    }

    /**
     * Pairs with onPageFinished, which skips the callback for about:blank, so logout does not show
     * the view again.
     */
    public void loadBlank(){
        Log.i("gameUrl is loadBlank");
        loadUrl("about:blank");
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    public H5X5CacheWebview setBasicUrl(String s) {
        return this;
    }

    @Override
    public void onAuthenticationVerify(String methodName,String jsCallback, FcmData.InfoBean bean) {
        try {
            JSONObject obj = new JSONObject();
            if (bean!=null) {
                obj.put(methodName,1);
                obj.put("age", bean.getAge());
            }else {
                obj.put(methodName,0);
            }

            load(jsCallback,obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPhoneVerify(String methodName,String jsCallback, boolean isBound) {
        try {
            JSONObject obj = new JSONObject();
            if(isBound){
                obj.put(methodName,1);
            }else{
                obj.put(methodName,0);
            }
            load(jsCallback,obj.toString());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetDeviceInfo(String systemversion, String devicebrand,String model, String jsCallback) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("systemversion",systemversion);
            obj.put("devicebrand",devicebrand);
            obj.put("model",model);
            load(jsCallback,obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAdvert(final String jsMethodCallbackSuccess,final String jsMethodCallbackError, final String jsMethodCallbackReward) {
        // After onDestroy the page gets none of its three callbacks.
        if(mContext==null){
            return;
        }

        final Activity mactivtity = (Activity) mContext;

        // The advert code runs on the UI thread whatever thread showAdvert is called on.
        mactivtity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("showAdvert thread is "+Thread.currentThread().getName());
                // Same channel rule as MainActivity. When FENDATRO_USE_ADVERT is false on other
                // channels, nothing is shown and no JS callback fires.
                if (BaseInfo.gChannelId.equals("5022")) {
                    DouyinAdvertInvokeUtils.show(mactivtity, new DouyinAdvertInvokeUtils.DouyinAdvertListener() {
                        @Override
                        public void onShowSuccess() {
                            Log.i("onShowSuccess showAdvert");
                            // An empty parameter string calls the success function with no
                            // arguments, e.g. cb().
                            load(jsMethodCallbackSuccess, "");
                        }

                        @Override
                        public void onRreward(boolean hasReward) {
                            Log.i("onRreward showAdvert hasReward = " + hasReward);
                            // The boolean is passed as the bare literal true or false.
                            load(jsMethodCallbackReward, hasReward + "");
                        }

                        @Override
                        public void onShowError(int code, String msg) {
                            Log.i("onShowError showAdvert , code =  " + code + ", msg is " + msg);
                            // Two arguments: the code and the message as a quoted JS string, e.g.
                            // code 3 and message a"b give err(3,"a\"b").
                            load(jsMethodCallbackError, code + "," + JSONObject.quote(msg));
                        }
                    });
                } else {
                    if (CommonUtils.getBooleanFromMateData(mContext, "FENDATRO_USE_ADVERT")) {
                        AdvertInvokeUtils.show((Activity) mContext, new AdvertInvokeUtils.IWzAdwardCallback() {
                            @Override
                            public void onShowSuccess() {
                                Log.i("onShowSuccess showAdvert thread is "+Thread.currentThread().getName());
                                load(jsMethodCallbackSuccess, "");
                            }

                            @Override
                            public void onRreward(boolean isReward) {
                                Log.i("onRreward showAdvert thread is "+Thread.currentThread().getName());
                                load(jsMethodCallbackReward, isReward + "");
                            }

                            @Override
                            public void onShowError(int code, String msg) {
                                Log.i("onShowError showAdvert thread is "+Thread.currentThread().getName());
                                load(jsMethodCallbackError, code + "," + JSONObject.quote(msg));
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void openUrl(String url) {
        // Starts ACTION_VIEW from mContext without a new-task flag, so mContext must still be an
        // Activity.
        Uri uri = Uri.parse(url);

        Log.i("openUrl uri : " + url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }

    private void load(String jsMethodCallback, String jsMethodParams) {
        // E.g. callback onAd with params 3,"x" gives javascript:onAd(3,"x"). Params are inserted
        // as they are, so callers must pass valid JS argument text.
        final String jscall = "javascript:" + jsMethodCallback + "(" + jsMethodParams + ")";
        Log.i("jscall = " + jscall);
        loadwebUrl(jscall);
    }

    /**
     * Its values 0 and 1 equal the literals that the verify replies above write under methodName.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface RenderVERIFYMSG {
        int VERIFY_FAIL = 0;
        int VERIFY_SUCCESS = 1;
    }
}
