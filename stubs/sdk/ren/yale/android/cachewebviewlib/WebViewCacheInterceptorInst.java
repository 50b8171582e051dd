// Stand-in for ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst (the CacheWebView
// library): the members this app calls. Pass-through: it keeps no cache, so every resource is
// a miss (null) and the web view loads it itself.
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public class WebViewCacheInterceptorInst {

    private static WebViewCacheInterceptorInst instance;

    public static synchronized WebViewCacheInterceptorInst getInstance() {
        if (instance == null) {
            instance = new WebViewCacheInterceptorInst();
        }
        return instance;
    }

    public void init(Context context) {
    }

    public void loadUrl(String url, String userAgent) {
    }

    public WebResourceResponse interceptRequest(String url) {
        return null;
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        return null;
    }
}
