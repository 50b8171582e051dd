package com.fendatro.sdk.login;

/**
 * How the account now logging in was registered ("farstregister": the quick register page).
 */
public class RegisterConstant {

    public static String register_way;
}
