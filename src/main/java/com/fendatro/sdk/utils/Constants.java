package com.fendatro.sdk.utils;

import android.os.Environment;

/**
 * Where the account files are kept on shared storage (read and written only with the storage
 * permission; otherwise the SDK keeps them in its preferences).
 */
public class Constants {

    private static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String ACCOUNT_DIR_PATH = SDCARD + "/fendatro/account";
    public static final String ACCOUNT_FILE_PATH = ACCOUNT_DIR_PATH + "/account.txt";
    public static final String FAST_LOGIN_ACCOUNT_FILE_PATH = ACCOUNT_DIR_PATH + "/fast_login_account.txt";

    public static final String TANWAN_ACCOUNT_DIR_PATH = SDCARD + "/tanwan/account";
    public static final String TANWAN_ACCOUNT_FILE_PATH = TANWAN_ACCOUNT_DIR_PATH + "/account.txt";

    public static final String TRANSFER_ACCOUNT_DIR_PATH = SDCARD + "/fendatro/transfer";
    public static final String TRANSFER_ACCOUNT_FILE_PATH = TRANSFER_ACCOUNT_DIR_PATH + "/account.txt";
    public static final String TRANSFER_FLAG_FILE_PATH = TRANSFER_ACCOUNT_DIR_PATH + "/transfer_flag.txt";
}
