/*
 * Binds the login answer used by account, phone-code and third-party logins; ThirdLogin extends it
 * unchanged. InfoBean carries the account, session, real-name and phone-binding state on top of
 * the AuthenMsg notice fields. LoginByAccountView treats a null info as a failed login and keeps
 * the whole answer in BaseInfo.loginReturn. The setters on uname, fcm, age, adult and bindPhone
 * allow that kept answer to be updated in place.
 */
package com.fendatro.sdk.model;

/**
 * The answer to login (and to the phone-code and third-party logins).
 */
public class LoginReturn extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Because it extends AuthenMsg, a login answer can also carry the real-name notice and its
     * buttons.
     */
    public static class InfoBean extends AuthenMsg {

        private String uid;
        private String uname;
        /** The password the server made (phone-code login). */
        private String p;
        /** The session token the game page gets as phpsessid. */
        private String sessionid;
        /** 1: real-name verified. */
        private int fcm;
        private int age;
        private int adult;
        /** 1: a phone is bound. */
        private int bindPhone;
        private int cp_login_callback_type;
        private Ys_wz_0001Bean ys_wz_0001;

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getP() {
            return p;
        }

        public String getSessionid() {
            return sessionid;
        }

        public int getFcm() {
            return fcm;
        }

        public void setFcm(int fcm) {
            this.fcm = fcm;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getAdult() {
            return adult;
        }

        public void setAdult(int adult) {
            this.adult = adult;
        }

        public int getBindPhone() {
            return bindPhone;
        }

        public void setBindPhone(int bindPhone) {
            this.bindPhone = bindPhone;
        }

        public int getCp_login_callback_type() {
            return cp_login_callback_type;
        }

        public Ys_wz_0001Bean getYs_wz_0001() {
            return ys_wz_0001;
        }
    }

    /**
     * The anti-addiction state the heartbeat reports.
     */
    public static class Ys_wz_0001Bean {

        private int login;

        public int getLogin() {
            return login;
        }
    }
}
