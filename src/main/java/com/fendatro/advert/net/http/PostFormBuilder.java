/*
 * Fluent builder for POST requests. The url setters append a trace_id and a generated request_id
 * unless the url already has them, and record the request id. The parameter methods create the map
 * lazily. build serializes params either as a JSON object wrapped by ASEUtil into special_info=...
 * when isEncrypt is set, or as an ampersand-joined form string. It then copies all state into a
 * ParamsBus and wraps that in a PostFormRequest with the POST method to produce a RequestCall.
 */
package com.fendatro.advert.net.http;

import android.net.Uri;
import android.text.TextUtils;

import com.fendatro.advert.Okhttp.HttpActionParams;
import com.fendatro.advert.common.sdk.AppInfo;
import com.fendatro.advert.common.sdk.SdkUserInfo;
import com.fendatro.media.net.http.ParamsBus;
import com.fendatro.sdk.net.utilss.MD5;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PostFormBuilder extends HttpRequestBuilder {

    /**
     * One multipart file entry; build passes the files list to PostFormRequest as it stands.
     */
    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }
    }

    /**
     * Filled by build with the serialized, and possibly encrypted, parameters.
     */
    private String mParameters;
    private ParamsBus paramsBus;
    private List<FileInput> files = new ArrayList<>();
    private CommonHttpParamsListener commonHttpParamsListener;

    /**
     * Keeps the caller's map itself, so every later addParams call writes into it.
     */
    public PostFormBuilder(Map<String, String> commonParams) {
        params = commonParams;
    }

    /**
     * separateRequestId runs before the ids are added, so the given request id is recorded and
     * addRequestId leaves it in place. Example: "/r" with "abc" becomes
     * "/r?request_id=abc&trace_id=T".
     */
    public PostFormBuilder(Map<String, String> commonParams,String baseUrl,String requestId) {
        params = commonParams;
        if(!TextUtils.isEmpty(requestId)){
            baseUrl = baseUrl + "?request_id=" +requestId;
        }
        separateRequestId(baseUrl);
        this.url = addRequestId(addTraceId(baseUrl));
    }

    @Override
    public PostFormBuilder url(String url) {
        separateRequestId(url);
        this.url = addRequestId(addTraceId(url));
        return this;
    }

    @Override
    public PostFormBuilder url(String url, String requestId) {
        if(!TextUtils.isEmpty(requestId)){
            if(url.contains("?")){
                url = url + "&request_id=" + requestId;
            }else {
                url = url + "?request_id=" +requestId;
            }
        }
        separateRequestId(url);
        this.url = addRequestId(addTraceId(url));
        return this;
    }

    @Override
    public PostFormBuilder addMapParams(Map<String, String> addParams) {
        if (params == null) {
            initParams();
        }
        this.params.putAll(addParams);
        return this;
    }

    @Override
    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }


    @Override
    public HttpRequestBuilder addDo(String action) {
        if (params == null) {
            initParams();
        }
        if (!TextUtils.isEmpty(action)) {
            params.put("do", action);
        }
        return this;
    }

    /**
     * Only records hashCode; the map is still created here so it exists by build time.
     */
    public HttpRequestBuilder addHashCode(String hashCode) {
        if (params == null) {
            initParams();
        }
        this.hashCode = hashCode;
        return this;
    }

    /**
     * An IdentityHashMap compares keys by reference, not equals, unless a listener is set. In that
     * case its map for getCommonParams(true) replaces it.
     */
    private void initParams() {
        params = new IdentityHashMap<>();
        if(commonHttpParamsListener != null){
            params =  commonHttpParamsListener.getCommonParams(true);
        }
    }

    @Override
    public HttpRequestBuilder addParmas(Map<String, String> addParam) {
        if (params == null) {
            initParams();
        }
        this.params.putAll(addParam);
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            initParams();
        }
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
            this.params.put(key, val);
        }
        return this;
    }

    public PostFormBuilder connectType(String connectType) {
        this.connectType = connectType;
        return this;
    }

    @Override
    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        // Order matters. Params are serialized first, then the bus is filled, and only then is
        // encryption run, because ASEencrypt stores the IV on that bus.
        if (params == null) {
            initParams();
        }
        if(isEncrypt){
            mParameters = appendParamsToJson(params);
        }else {
            mParameters = appendParams(url, params);
        }
        paramsBus = new ParamsBus();
        paramsBus.setUrl(url);
        paramsBus.setHashCode(hashCode);
        paramsBus.setTag(tag);
        paramsBus.setRequestId(requestId);
        paramsBus.setParams(params);
        paramsBus.setHeaders(headers);
        paramsBus.setConnectType(connectType);
        paramsBus.setIsCrashCallback(isCrashCallback);
        if(isEncrypt){
            mParameters = "special_info=" + ASEUtil.ASEencrypt(mParameters, paramsBus);
        }
        paramsBus.setmParameters(mParameters);
        return new PostFormRequest(paramsBus, files)
                .setMethod(HttpActionParams.PostMethod)
                .build();
    }

    /**
     * Every value goes in as a string; a key that raises JSONException is skipped.
     */
    private String appendParamsToJson(Map<String, String> params) {
        JSONObject jsonObject = new JSONObject();
        for(String key : params.keySet()){
            try {
                jsonObject.put(key,params.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * Example: a=1 and b="x y" give "a=1&b=x%20y", in map iteration order, with the trailing "&"
     * removed. An empty or null map gives "".
     */
    private String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (!(params == null || params.isEmpty())) {
            for (String key : params.keySet()) {
                sb.append(Uri.encode(key)).append("=").append(Uri.encode(params.get(key))).append("&");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    //每次请求都在url后带上request_id:value+timestamp+random
    public String addRequestId(String url){
        if(!TextUtils.isEmpty(url)){
            long timestamp = System.currentTimeMillis();
            StringBuilder builder = new StringBuilder(url);
            String request_id = MD5.getMD5String(AppInfo.create().getFendatroAppKey() + timestamp + new Random().nextInt(65535));
            if(!url.contains("request_id")){
                if(url.contains("?")){
                    builder.append("&").append("request_id=").append(request_id);
                }else {
                    builder.append("?").append("request_id=").append(request_id);
                }
                this.requestId = request_id;
            }
            return builder.toString();
        }else {
            return url;
        }
    }

    /**
     * Matches "trace_id" anywhere in the url, and otherwise appends the value from SdkUserInfo
     * with the correct separator.
     */
    public String addTraceId(String url){
        if(!TextUtils.isEmpty(url)){
            StringBuilder builder = new StringBuilder(url);
            if(!url.contains("trace_id")){
                if(url.contains("?")){
                    builder.append("&").append("trace_id="+SdkUserInfo.provide().getTraceId());
                }else {
                    builder.append("?").append("trace_id="+SdkUserInfo.provide().getTraceId());
                }
            }
            return builder.toString();
        }else {
            return url;
        }
    }

    /**
     * Takes the text after the first "request_id=" up to the next "&". Example:
     * "/r?request_id=abc&x=1" gives "abc".
     */
    private void separateRequestId(String url){
        if(url.contains("request_id")){
            this.requestId = url.split("request_id=")[1].split("&")[0];
        }
    }

    /**
     * initParams always passes true.
     */
    interface CommonHttpParamsListener{
        Map<String,String> getCommonParams(boolean isClear);
    }

    public void setCommonHttpParamsListener(CommonHttpParamsListener commonHttpParamsListener) {
        this.commonHttpParamsListener = commonHttpParamsListener;
    }
}
