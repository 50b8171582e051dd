package com.fendatro.sdk.model;

/**
 * The answer to reg: the new account's session.
 */
public class RegSucResult extends BaseData {

    private String sessionid;

    public String getSessionid() {
        return sessionid;
    }
}
