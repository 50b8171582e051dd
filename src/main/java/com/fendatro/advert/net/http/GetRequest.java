/*
 * A request whose build always creates a RequestCall with the GET method constant, regardless of
 * any setMethod value; HttpRequest rejects a null url.
 */
package com.fendatro.advert.net.http;

import com.fendatro.advert.Okhttp.HttpActionParams;

import java.util.Map;

public class GetRequest extends HttpRequest{

    public GetRequest(String url, Object tag, Map<String, String> params, String mParameters, Map<String, String> headers) {
        super(url, tag, params, mParameters,headers);
    }

    @Override
    public RequestCall build() {
        return new RequestCall(this, HttpActionParams.GetMethod);
    }
}
