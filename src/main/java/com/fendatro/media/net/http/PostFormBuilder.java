/*
 * Builds a POST form request step by step, then packs it into a ParamsBus and a PostFormRequest.
 * Setting the url adds a request_id (and, through url() or the one-argument constructor, a
 * trace_id). The first param call fills an identity-keyed map with app, device and user fields
 * plus a time-based signature, and later calls add to it. build() encodes the map as JSON or as a
 * URL-encoded query string depending on isEncrypt, and copies all state into the bus.
 */
package com.fendatro.media.net.http;

import android.app.Activity;
import android.net.Uri;
import android.content.Context;
import android.text.TextUtils;

import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.common.sdk.AppInfo;
import com.fendatro.advert.common.sdk.SdkUserInfo;
import com.fendatro.advert.common.util.CommonUtils;
import com.fendatro.advert.common.util.HardWareUtil;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.utils.MobileInfoUtil;
import com.fendatro.sdk.utils.SystemUtil;
import com.fendatro.advert.Okhttp.HttpActionParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PostFormBuilder extends HttpRequestBuilder {
    private List<FileInput> files = new ArrayList<>();
    private String mParameters;//请求后台的参数
    private ParamsBus paramsBus;
    //显示progressDia的信息
    private String msg = "加载中...";
    long time = 0L;
    /**
     * Shared by every builder and read once when the class loads, so a trace id set in SdkUserInfo
     * afterwards is not picked up.
     */
    private static String trace_id = "";

    static {
        trace_id = SdkUserInfo.provide().getTraceId();
    }

    public PostFormBuilder() {
    }

    public PostFormBuilder(String url) {
        //主调时设置的请求id
        separateRequestId(url);
        this.url = addTraceId(addRequestId(url));
    }

    /**
     * Unlike the one-argument constructor, this one appends no trace_id.
     */
    public PostFormBuilder(String url, boolean isEncrypt) {
        //主调时设置的请求id
        separateRequestId(url);
        this.url = addRequestId(url);
        this.isEncrypt = isEncrypt;
    }

    @Override
    public PostFormBuilder url(String url) {
        separateRequestId(url);
        this.url = addTraceId(addRequestId(url));
        return this;
    }

    @Override
    public PostFormBuilder addMapParams(Map<String, String> params) {
        if (this.params == null) {
            initParams();
        }
        this.params.putAll(params);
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
    public HttpRequestBuilder addDo(String value) {
        if (params == null) {
            initParams();
        }
        if (!TextUtils.isEmpty(value)) {//防止传递的数据为null
            params.put("do", value);
        }
        return this;
    }

    /**
     * Creates a fresh map of common fields; it runs only while params is null, so a map given
     * through params() replaces these defaults entirely. sign is the MD5 of the app key followed
     * by the seconds value stored in time, e.g. time 1000 gives MD5(appKey + "1000"); millisecond
     * is a separate clock read.
     */
    private void initParams() {
        Context context = ContextHolder.getContext();
        String appId = AppInfo.create().getFendatroGameId();
        long localTime = System.currentTimeMillis() / 1000;
        String md5Time = MD5.getMD5String(AppInfo.create().getFendatroAppKey() + localTime);
        // IdentityHashMap compares keys by reference: putting a key whose text matches an entry
        // but is a different String object adds a second entry, and both go into the query string,
        // while in JSON the later one wins.
        params = new IdentityHashMap<>();
        params.put("appid", appId);
        params.put("time", localTime + "");
        params.put("sign", md5Time);
        params.put("os", "android");
        params.put("sdk_version", SdkUserInfo.provide().getSdk_version());
        params.put("devicebrand", HardWareUtil.provide().get("devicebrand"));
        params.put("model", HardWareUtil.provide().get("model"));
        params.put("system_version", HardWareUtil.provide().get("system_version"));
        params.put("mnos", SystemUtil.getNetwordType(context) + "");
        params.put("mtype", "1");
        params.put("uuid", HardWareUtil.provide().get("uuid"));
        params.put("app_version", CommonUtils.getVersion(context));
        params.put("phpsessid", SdkUserInfo.provide().getPhpsessid());
        params.put("agent_id", CommonUtils.getAgentId(context));
        params.put("site_id", CommonUtils.getSiteId(context));

        params.put("sdk_version_code", SdkUserInfo.provide().getSdk_version_code());
        params.put("game_version_code", CommonUtils.getVersionName(context));

        params.put("millisecond", String.valueOf(System.currentTimeMillis()));

        params.put("memory", HardWareUtil.provide().get("memory"));
        params.put("remain_memory", MobileInfoUtil.getRamAvailableMemory(context));
        params.put("cpu_name", HardWareUtil.provide().get("cpu_name"));
        params.put("cpu_count", HardWareUtil.provide().get("cpu_count"));
        params.put("cpu_max_frequency", HardWareUtil.provide().get("cpu_max_frequency"));
        params.put("disk_size", HardWareUtil.provide().get("disk_size"));
        params.put("remain_disk_size", MobileInfoUtil.getRomAvailableMemory());
        params.put("resolution", HardWareUtil.provide().get("resolution"));

        params.put("oaid", SdkUserInfo.provide().getmOaid());
        params.put("user_id", SdkUserInfo.provide().getUserId());
        params.put("user_name", SdkUserInfo.provide().getUserName());
        params.put("p_name", context.getPackageName());//包名
        params.put("s_info", SdkUserInfo.provide().getS_info());
        params.put("media_site_id", SdkUserInfo.provide().getMedia_site_id());
        params.put("pack_agent_id", SdkUserInfo.provide().getPack_agent_id());
        params.put("pack_site_id", SdkUserInfo.provide().getPack_site_id());

        params.put("ipv4", SdkUserInfo.provide().getIpv4());
        params.put("ipv6", SdkUserInfo.provide().getIpv6());

        params.put("adward_sdk_version_code", SdkUserInfo.provide().getmWzAdwardVersion());
    }


    @Override
    public HttpRequestBuilder addParmas(Map<String, String> params) {
        if (this.params == null) {
            initParams();
        }
        this.params.putAll(params);

        return this;
    }

    public HttpRequestBuilder overWrite(String key, String val) {
        if (this.params == null) {
            initParams();
        }
        // The map compares keys by reference, so every entry whose key has the same text goes.
        params.keySet().removeAll(Collections.singleton(key));
        params.put(key, val);
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            initParams();
        }
        // An empty or null key or value is dropped silently, unlike overWrite, which stores
        // whatever it gets.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {//防止传递的数据为null
            params.put(key, val);
        }

        return this;
    }

    /**
     * Signs with the common key: the default fields already carry sign = MD5(app key + time), so
     * this only makes sure they are there.
     */
    public PostFormBuilder useCommMd5keyToSign() {
        if (this.params == null) {
            initParams();
        }
        return this;
    }

    public PostFormBuilder connectType(String type) {
        this.connectType = type;
        return this;
    }

    public PostFormBuilder isCrashCallback(Activity activity, boolean isCrashCallback) {
        this.mActivity = activity;
        this.isCrashCallback = isCrashCallback;
        return this;
    }

    @Override
    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        // A map created here is identity-keyed like params, so adding the same text twice through
        // different String objects keeps both.
        if (this.headers == null) {
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        // With no param call at all, params stays null and mParameters keeps its old value (null
        // on a fresh builder), so the bus gets null for both.
        if (params != null) {
            if (isEncrypt) {
                mParameters = appendParamsToJson(params);
            } else {
                mParameters = appendParams(url, params);
            }
        }

        // A new bus per build(), so building twice yields two requests; both share the same params
        // and headers maps, though, since they are passed by reference.
        paramsBus = new ParamsBus();
        paramsBus.setUrl(url);
        paramsBus.setmActivity(mActivity);
        paramsBus.setTag(tag);
        paramsBus.setRequestId(requestId);//设置请求id
        paramsBus.setParams(params);
        paramsBus.setHeaders(headers);
        paramsBus.setConnectType(connectType);//连接方式
        paramsBus.setIsCrashCallback(isCrashCallback);//是否开启崩溃回调
        paramsBus.setShowprogressDia(isShowprogressDia);
        paramsBus.setDiaMsg(msg);
        paramsBus.setmParameters(mParameters);
        // setMethod(PostMethod) must precede build(), because HttpRequest.build passes the method
        // field straight to RequestCall.
        return new PostFormRequest(paramsBus, files).setMethod(HttpActionParams.PostMethod).build();
    }

    //请求参数转为JSON字符串
    private String appendParamsToJson(Map<String, String> params) {
        // Each value is stored as a string; org.json's put on a key already present replaces it,
        // so text-equal keys from the identity map collapse to whichever is iterated last.
        JSONObject jsonObject = new JSONObject();
        for (String key : params.keySet()) {
            try {
                jsonObject.put(key, params.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    //请求参数拼接为key=value&key=value形式
    private String appendParams(String url, Map<String, String> params) {
        // Keys and values are Uri-encoded and joined with &, e.g. {a=1, b=x y} gives a=1&b=x%20y,
        // in the identity map's order rather than insertion order; the trailing & is removed, and
        // an empty map gives an empty string.
        StringBuilder sb = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                sb.append(Uri.encode(key)).append("=").append(Uri.encode(params.get(key))).append("&");
            }
        }

        if (sb.length() > 0) {
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    //设置是否显示progressDia
    @Override
    public HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean isShowDia) {
        this.isShowprogressDia = isShowDia;
        this.mActivity = mActivity;
        return this;
    }

    //设置progressDia信息和显示
    @Override
    public HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean isShowDia, String msg) {
        this.isShowprogressDia = isShowDia;
        this.mActivity = mActivity;
        this.msg = msg;
        return this;
    }

    /**
     * Adds request_id = MD5(app key + current millis + random 0..65534) unless the url text
     * already contains request_id anywhere; e.g. api/p becomes api/p?request_id=<md5> and
     * api/p?a=1 becomes api/p?a=1&request_id=<md5>. this.requestId is set only when the id is
     * appended, so an id already in the url keeps the value separateRequestId found. An empty or
     * null url is returned unchanged.
     */
    public String addRequestId(String url) {
        if (!TextUtils.isEmpty(url)) {
            long time = System.currentTimeMillis();
            StringBuilder builder = new StringBuilder(url);
            String requestId = MD5.getMD5String(AppInfo.create().getFendatroAppKey() + time + new Random().nextInt(65535));
            //考虑已经有request_id作为参数,如果包含了不添加该字段
            if (!url.contains("request_id")) {
                if (url.contains("?")) {
                    builder.append("&" + "request_id=" + requestId);
                } else {
                    builder.append("?" + "request_id=" + requestId);
                }
                this.requestId = requestId;
            }
            return builder.toString();
        }
        return url;
    }

    /**
     * Same appending rule as addRequestId, using the static trace_id; a url that already mentions
     * trace_id is left alone.
     */
    public String addTraceId(String url) {
        if (!TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder(url);
            //考虑已经有trace_id作为参数,如果包含了不添加该字段
            if (!url.contains("trace_id")) {
                if (url.contains("?")) {
                    builder.append("&" + "trace_id=" + trace_id);
                } else {
                    builder.append("?" + "trace_id=" + trace_id);
                }
            }
            return builder.toString();
        }
        return url;
    }

    //防止主调时已经设置了request_id,同步到requestId
    private void separateRequestId(String url) {
        if (url.contains("request_id")) {
            String urlRequestId = url.split("request_id=")[1].split("&")[0];
            this.requestId = urlRequestId;

        }


    }

    /**
     * One file part: the form field name, the file name to send and the file itself; the builder's
     * files list is passed to PostFormRequest as is.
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

}
