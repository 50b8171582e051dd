package com.x5.x5webview;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * A system resource response (from the cache interceptor) as an X5 one; null stays null, so the
 * web view loads the resource itself.
 */
public class WebResourceResponseAdapter extends WebResourceResponse {

    private WebResourceResponseAdapter(android.webkit.WebResourceResponse response) {
        super(response.getMimeType(), response.getEncoding(), response.getData());
    }

    public static WebResourceResponseAdapter adapter(android.webkit.WebResourceResponse response) {
        if (response == null) {
            return null;
        }
        return new WebResourceResponseAdapter(response);
    }
}
