package com.fendatro.sdk.model;

/**
 * The common head of every server answer: {"ret":1,"msg":"...","info":...}; ret 1 is success.
 */
public class BaseData {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
