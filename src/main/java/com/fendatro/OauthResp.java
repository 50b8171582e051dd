package com.fendatro;

/**
 * A third-party (QQ: 258, else WeChat) sign-in answer.
 */
public class OauthResp {

    private String openId;
    private int loginType;

    public String getOpenId() {
        return openId;
    }

    public int getLoginType() {
        return loginType;
    }
}
