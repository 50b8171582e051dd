/*
 * Holds the parsed register answer: BaseData supplies ret and msg, and info carries the
 * request_id, with info null when the answer has none.
 */
package com.fendatro.logreport.sdk;

import com.fendatro.sdk.model.BaseData;

/**
 * Answer of the Kuaishou register action: {"ret":1,"msg":"","info":{"request_id":"…"}}.
 */
public class KSRegisterBean extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String request_id;

        public String getRequest_id() {
            return request_id;
        }
    }
}
