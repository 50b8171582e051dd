/*
 * Holds the parsed pay answer: BaseData supplies ret and msg, and info, null when the answer has
 * none, carries the money and request_id.
 */
package com.fendatro.logreport.sdk;

import com.fendatro.sdk.model.BaseData;

/**
 * Answer of the Kuaishou pay action: {"ret":1,"msg":"","info":{"money":6.0,"request_id":"…"}}.
 */
public class KSPayBean extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private double money;
        private String request_id;

        public double getMoney() {
            return money;
        }

        public String getRequest_id() {
            return request_id;
        }
    }
}
