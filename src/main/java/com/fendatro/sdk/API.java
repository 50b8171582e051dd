/*
 * Facade the game calls from its activity. onCreate copies app ids from manifest meta-data into
 * BaseInfo statics and starts LogReportUtils with a heartbeat observer. initSDK fetches the server
 * settings, and saveInitInfo spreads them over BaseInfo and LogReportUtils. A privacy and
 * permission step then runs, and initResult reports its code through the SDKCallBack kept from
 * initSDK. Lifecycle calls forward to LogReportUtils and FloatView, and onActivityResult must
 * reach the permission manager for that step to finish.
 */
package com.fendatro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fendatro.SDK;
import com.fendatro.SDKCallBack;
import com.fendatro.advert.common.ContextHolder;
import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.logreport.IReportObserver;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.media.net.http.CallBackAdapter;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.login.LoginControl;
import com.fendatro.sdk.login.fastlogin.FastLogin;
import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.permission.PermissionDataManager;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * What the game calls: the activity's lifecycle, init, login, logout and exit.
 */
public class API {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static API mAPI;

    /**
     * Set by initSDK. While it is null, initResult and exit tell the game nothing.
     */
    private SDKCallBack mSDKCallBack;
    /**
     * Created only when the init answer carries a privacy config. Until then onActivityResult has
     * nothing to forward to.
     */
    private PermissionDataManager mPermissionDataManager;

    public static API getInstance() {
        if (mAPI == null) {
            mAPI = new API();
        }
        return mAPI;
    }

    public SDKCallBack getSDKCallBack() {
        return mSDKCallBack;
    }

    /**
     * Reads the app's ids from its meta-data and starts the report plug-ins.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        ContextHolder.init(activity.getApplication());
        Log.init(activity.getApplication());
        SDK.getInstance().init(activity);
        // These statics are read by the rest of the sdk. The meta-data keys must match the names
        // in the app's manifest.
        BaseInfo.gContext = activity;
        BaseInfo.gAppId = CommonUtils.getStringFromMateData(activity, "FENDATRO_GAME_ID");
        BaseInfo.gAppKey = CommonUtils.getStringFromMateData(activity, "FENDATRO_APP_KEY");
        BaseInfo.gChannelId = CommonUtils.getStringFromMateData(activity, "FENDATRO_CHANNELID");
        Log.i("API onCreate appid = " + BaseInfo.gAppId + ", channel = " + BaseInfo.gChannelId);

        LogReportUtils.getDefault().init(activity.getApplication());
        // Registered before LogReportUtils.onCreate, so the observer is in place when reporting
        // starts.
        LogReportUtils.getDefault().setDataCallback(new IReportObserver() {
            @Override
            public void onDataBack(Activity activity, HeartCallbackWraper heartCallbackWraper) {
                // A heartbeat answer may ask for the real-name notice.
                AuthenticationNoticeDialogn.openFCM(activity, heartCallbackWraper.getData());
            }

            // Nothing is done when the player first comes online.
            @Override
            public void onJustOnline() {
            }
        });
        LogReportUtils.getDefault().onCreate(activity);
    }

    /**
     * Asks the server for the settings (do=init), keeps them, runs the privacy agreement and
     * permission steps the answer asks for, then tells the game onInitResult. A failed init tells
     * the game nothing.
     */
    public void initSDK(final Activity activity, Bundle savedInstanceState, SDKCallBack sdkCallBack) {
        this.mSDKCallBack = sdkCallBack;
        // Posts do=init to the base URL. A parsed answer goes to onNext, and an error goes to
        // onErrorAfterToast.
        HttpUtils.getInstance().postBASE_URL().addDo("init").build().execute(new CallBackAdapter<Initialation>(Initialation.class) {
            @Override
            protected void onNext(Initialation initialation) {
                Initialation.InfoBean info = initialation.getInfo();
                // An answer without info saves no settings, and the game gets no onInitResult.
                if (info == null) {
                    Log.e("init answer has no info");
                    return;
                }
                // Settings are saved before the permission step, so they are in place whatever
                // that step returns.
                saveInitInfo(info);
                Initialation.InfoBean.PrivacyAgreementConfigBean config = info.getPrivacy_agreement_config();
                // Without a privacy config the game is told NONEEDED_REQUEST_PERMISSION at once,
                // and no dialog is shown.
                if (config == null) {
                    initResult(PermissionDataManager.Code.NONEEDED_REQUEST_PERMISSION);
                    return;
                }
                // Both success and rejection end in initResult with the manager's code. The game
                // learns the outcome either way and tells the two apart only by that code.
                mPermissionDataManager = new PermissionDataManager(activity, config, new PermissionDataManager.PermissionListern() {
                    @Override
                    public void onPermissionSucc(int code, String msg) {
                        Log.i("permission result " + code + " " + msg);
                        initResult(code);
                    }

                    @Override
                    public void onPermissionReject(int code, String msg) {
                        Log.i("permission rejected " + code + " " + msg);
                        initResult(code);
                    }
                });
                mPermissionDataManager.start();
            }

            @Override
            protected void onErrorAfterToast(int errorCode, String errorMsg, String fullMsg) {
                Log.e("init fail, code = " + errorCode + ", msg = " + errorMsg);
            }
        });
    }

    /**
     * The permission code is passed to the game unchanged.
     */
    private void initResult(int code) {
        if (mSDKCallBack != null) {
            mSDKCallBack.onInitResult(code);
        }
    }

    private void saveInitInfo(Initialation.InfoBean info) {
        BaseInfo.argeement_url = info.getAgreement_url();
        BaseInfo.can_one_click_login = info.getCan_one_click_login();
        BaseInfo.can_mobile_login = info.getCan_mobile_login();
        BaseInfo.can_normal_login = info.getCan_normal_login();
        BaseInfo.can_normal_reg = info.getCan_normal_reg();
        BaseInfo.check_login_virtual = info.getCheck_login_virtual();
        BaseInfo.check_reg_virtual = info.getCheck_reg_virtual();
        BaseInfo.virtual_check_type = info.getVirtual_check_type();
        BaseInfo.check_login_virtual_url = info.getCheck_login_virtual_url();
        BaseInfo.check_reg_virtual_url = info.getCheck_reg_virtual_url();
        BaseInfo.use_check_info = String.valueOf(info.getUse_check_info());
        BaseInfo.kf_info = info.getKf_info();
        // When config is absent, isCustomShow and isMsgShow keep their previous values.
        if (info.getConfig() != null) {
            // Only 1 turns the entry on. Any other value turns it off.
            BaseInfo.isCustomShow = info.getConfig().getSCus() == 1;
            BaseInfo.isMsgShow = info.getConfig().getMCus() == 1;
        }

        // The heartbeat settings go to LogReportUtils as a map under the key names it reads. The
        // key appsInfo_time carries the answer's check_info_time.
        Map<String, Object> heart = new HashMap<>();
        heart.put("heart_time", info.getHeart_time());
        heart.put("use_heart", info.getUse_heart());
        heart.put("heart_message_status", info.getHeart_message_status());
        heart.put("heart_custom_status", info.getHeart_custom_status());
        heart.put("customMsg_heart_time", info.getCustomMsg_heart_time());
        heart.put("appsInfo_time", info.getCheck_info_time());
        LogReportUtils.getDefault().setData(heart);
    }

    /**
     * Fast-login mode (meta FENDATRO_USE_FAST_LOGIN) logs in with the device's guest account;
     * otherwise the login screens open.
     */
    public void login(Activity activity) {
        // When the meta-data key is missing, the default false opens the login screens.
        if (CommonUtils.getBooleanFromMateData(activity, "FENDATRO_USE_FAST_LOGIN", false)) {
            FastLogin.login(activity);
        } else {
            LoginControl.getInstance().loginDelegate(activity, BaseInfo.gChannelId);
        }
    }

    public void logout(Activity activity) {
        FloatView.getInstance().onDestroyFloatView();
        // The floating button is removed before SDK.onResult tells the game of the logout.
        SDK.getInstance().onResult(8, "logout success");
    }

    public void exit(Activity activity) {
        // Posted to the main thread. The result is always true and no confirmation is asked.
        SDK.getInstance().runOnMainThread(activity, new Runnable() {
            @Override
            public void run() {
                if (mSDKCallBack != null) {
                    mSDKCallBack.onExitResult(true);
                }
            }
        });
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
        // Resume and pause are forwarded to the reporter. The other lifecycle calls here do
        // nothing.
        LogReportUtils.getDefault().onResume(activity);
    }

    public void onPause(Activity activity) {
        LogReportUtils.getDefault().onPause(activity);
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        // On destroy the floating view is removed, as on logout.
        FloatView.getInstance().onDestroyFloatView();
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Back from the system settings page the permission step sent the player to.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before a permission manager exists are dropped.
        if (mPermissionDataManager != null) {
            mPermissionDataManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
