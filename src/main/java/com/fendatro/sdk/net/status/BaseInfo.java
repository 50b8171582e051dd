package com.fendatro.sdk.net.status;

import android.content.Context;

import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.model.LoginReturn;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's shared state: the app's ids from its meta-data (API.onCreate), the switches of the
 * init answer (API.initSDK), the login answer and the red-packet activity (loginInitConfig).
 */
public class BaseInfo {

    /** The game activity. */
    public static Context gContext;
    public static String gAppId;
    public static String gAppKey;
    public static String gChannelId;
    public static String gOAId;
    /** The game runs as an H5 page. */
    public static boolean isH5;

    // init answer
    public static String argeement_url;
    public static int can_one_click_login;
    public static int can_mobile_login;
    public static int can_normal_login;
    public static int can_normal_reg;
    public static int check_login_virtual;
    public static int check_reg_virtual;
    /** 1: slider check page, 2: verification code. */
    public static int virtual_check_type;
    public static String check_login_virtual_url;
    public static String check_reg_virtual_url;
    /** "1": report the installed apps after login. */
    public static String use_check_info;
    /** The user centre shows customer service (config sCus) and messages (config mCus). */
    public static boolean isCustomShow;
    public static boolean isMsgShow;
    /** Customer service contacts. */
    public static Initialation.InfoBean.KfInfoBean kf_info;

    // phone-code login session
    public static String tempPhpsessid;

    public static LoginReturn loginReturn;

    // loginInitConfig answer
    public static int activity_status;
    public static int status;
    public static int sdk_show_type;
    public static String activity_url;
    public static String activity_type = "";
    public static String logo_name;
    public static String logo_url_big;
    public static String logo_url_big_red;
    public static String logo_url_small;
    public static String logo_url_small_red;
    public static List<String> internal_imei = new ArrayList<>();

    // user centre state
    public static int isHaveAccountUpgrade;
    public static boolean isCustomRedPoint;
    public static boolean isMsgRedPoint;

    /** The device check; nothing sets it, so the one-key login page is never chosen. */
    public static Emulator emulator;

    public interface Emulator {
        int getVirtual();
    }
}
