package com.fendatro.sdk.model;

/**
 * The answer to get_login_phone_code: the session the sent code belongs to, which
 * check_login_phone_code sends back as phpsessid.
 */
public class GetVerificationCodeResult extends BaseData {

    private String sessionid;

    public String getSessionid() {
        return sessionid;
    }
}
