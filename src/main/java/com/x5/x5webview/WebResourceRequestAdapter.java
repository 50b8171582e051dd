/*
 * Wraps an X5 WebResourceRequest and implements android.webkit.WebResourceRequest by forwarding
 * each of its six methods unchanged. Code written against the system interface can then inspect X5
 * requests.
 */
package com.x5.x5webview;

import android.net.Uri;

import java.util.Map;

/**
 * An X5 resource request seen as a system one, for the cache interceptor.
 */
public class WebResourceRequestAdapter implements android.webkit.WebResourceRequest {

    private final com.tencent.smtt.export.external.interfaces.WebResourceRequest mRequest;

    /**
     * Private, so instances come only from adapter(). adapter() does not check for null, so a null
     * request fails on the first forwarded call.
     */
    private WebResourceRequestAdapter(com.tencent.smtt.export.external.interfaces.WebResourceRequest request) {
        this.mRequest = request;
    }

    public static WebResourceRequestAdapter adapter(com.tencent.smtt.export.external.interfaces.WebResourceRequest request) {
        return new WebResourceRequestAdapter(request);
    }

    @Override
    public Uri getUrl() {
        return mRequest.getUrl();
    }

    @Override
    public boolean isForMainFrame() {
        return mRequest.isForMainFrame();
    }

    @Override
    public boolean isRedirect() {
        return mRequest.isRedirect();
    }

    @Override
    public boolean hasGesture() {
        return mRequest.hasGesture();
    }

    @Override
    public String getMethod() {
        return mRequest.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return mRequest.getRequestHeaders();
    }
}
