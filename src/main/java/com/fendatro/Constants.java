package com.fendatro;

public class Constants {

    /**
     * Set once the account was upgraded, so the login page offers the new account.
     */
    public static boolean FENDATRO_ISUPDATA_ACCOUNT = false;
}
