/*
 * Carries everything needed to send one HTTP call: url, params, headers, the prebuilt parameter
 * string mParameters, encryption data, connection type and dialog flags. The ParamsBus constructor
 * copies every field from a bus filled by PostFormBuilder.build, while the other constructors take
 * values directly. Each constructor throws IllegalArgumentException through Exceptions when the
 * url is null, after assigning its fields. build passes this object and the chosen method to
 * RequestCall.
 */
package com.fendatro.advert.net.http;

import com.fendatro.advert.Okhttp.HttpActionParams;
import com.fendatro.advert.common.util.AES;
import com.fendatro.media.net.http.ParamsBus;

import java.util.Map;

public class HttpRequest{
    protected String url;
    protected String hashCode;
    protected Object tag;
    protected Map<String, String> params;
    protected String requestId;
    protected Map<String, String> headers;
    /**
     * Stays 0 unless setMethod is called before build.
     */
    protected int method;
    protected String mParameters;
    protected ParamsBus paramsBus;
    protected AES.EncryptBus encryptBus;
    /**
     * The ParamsBus constructor overwrites this default with the bus's value.
     */
    protected String connectType = HttpActionParams.standardClient;
    protected boolean isShowProDia = false;
    protected String diaMsg;
    protected boolean isCrashCallback;

    protected HttpRequest(ParamsBus paramsBus){
        this.paramsBus = paramsBus;
        this.url = paramsBus.getUrl();
        this.hashCode = paramsBus.getHashCode();
        this.tag = paramsBus.getTag();
        this.encryptBus = paramsBus.getEncryptBus();
        this.params = paramsBus.getParams();
        this.requestId = paramsBus.getRequestId();
        this.headers = paramsBus.getHeaders();
        this.mParameters = paramsBus.getmParameters();
        this.isShowProDia = paramsBus.isShowprogressDia();
        this.diaMsg = paramsBus.getDiaMsg();
        this.isCrashCallback = paramsBus.isCrashCallback();
        this.connectType = paramsBus.getConnectType();
        // The null check reads the url from the bus itself; the throw means the half-filled object
        // never reaches the caller.
        if (paramsBus.getUrl() == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }

    protected HttpRequest(String url, Object tag,
                          Map<String, String> params, String mParameters, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.mParameters  = mParameters;
        if (paramsBus != null) {
            this.isShowProDia = paramsBus.isShowprogressDia();
        }
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }

    protected HttpRequest(String url, Object tag,
                          Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }

    public HttpRequest(String url, Object tag, Map<String, String> params, String mParameters, Map<String, String> headers, boolean isShowProDia) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.mParameters = mParameters;
        this.isShowProDia = isShowProDia;
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }

    /**
     * Returns this so a call can chain straight into build, as PostFormBuilder does with the POST
     * constant.
     */
    public HttpRequest setMethod(int method) {
        this.method = method;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this, method);
    }

}
