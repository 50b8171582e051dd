package com.fendatro.sdk.model;

import java.io.Serializable;

/**
 * A heartbeat answer, and the real-name notice made from a login answer. It travels in the
 * notice dialog's arguments, so it is Serializable.
 */
public class HeartBeat implements Serializable {

    private static final long serialVersionUID = 1L;

    private int ret;
    private String msg;
    private InfoBean info;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean extends AuthenMsg {

        private static final long serialVersionUID = 1L;

        /** 1: the heartbeat keeps running. */
        private int use_heart;

        public int getUse_heart() {
            return use_heart;
        }
    }
}
