package com.fendatro.sdk.model;

/**
 * Whether the account may still be upgraded (state 1).
 */
public class AccountUpResult extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private int state;

        public int getState() {
            return state;
        }
    }
}
