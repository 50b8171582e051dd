/*
 * Request built from an explicit url, tag, params, encoded parameter string and headers; build()
 * always issues it with HttpActionParams.GetMethod, whatever setMethod stored.
 */
package com.fendatro.media.net.http;

import com.fendatro.advert.Okhttp.HttpActionParams;

import java.util.Map;

public class GetRequest extends HttpRequest {

    public GetRequest(String url, Object tag, Map<String, String> params, String params_value, Map<String, String> headers) {
        super(url, tag, params, params_value, headers);
    }

    @Override
    public RequestCall build() {
        return new RequestCall(this, HttpActionParams.GetMethod);
    }

}
