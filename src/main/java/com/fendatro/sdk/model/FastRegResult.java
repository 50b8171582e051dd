package com.fendatro.sdk.model;

/**
 * The answer to get_reg_user: a free account name and a password for quick register.
 */
public class FastRegResult extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String uname;
        private String pwd;

        public String getUname() {
            return uname;
        }

        public String getPwd() {
            return pwd;
        }
    }
}
