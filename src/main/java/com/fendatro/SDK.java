package com.fendatro;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.API;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.model.SDKUser;

/**
 * The SDK's state: the game activity, the application and the logged-in user. media's
 * AccountUtils and ActivityUtils read the fields instance, user and context by reflection, so
 * their names stay as they are.
 */
public class SDK {

    private static SDK instance;

    public Application application;
    private Activity context;
    private SDKUser user;

    public static SDK getInstance() {
        if (instance == null) {
            instance = new SDK();
        }
        return instance;
    }

    /**
     * Called by API.onCreate with the game activity.
     */
    public void init(Activity activity) {
        this.context = activity;
        this.application = activity.getApplication();
    }

    public Activity getActivity() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public SDKUser getUser() {
        return user;
    }

    /**
     * The application meta-data (an empty Bundle when there is none).
     */
    public Bundle getSDKParams() {
        try {
            ApplicationInfo ai = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                return ai.metaData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * Role data the game submits. Nothing in this app submits any, so it stays null.
     */
    public RoleData getActivityRoleData() {
        return null;
    }

    public void loginResult(Activity activity, LoginReturn loginReturn) {
        LoginReturn.InfoBean info = loginReturn.getInfo();
        SDKUser sdkUser = new SDKUser();
        sdkUser.setUserID(info.getUid());
        sdkUser.setUsername(info.getUname());
        sdkUser.setToken(info.getSessionid());
        this.user = sdkUser;
        Log.i("loginResult uname = " + info.getUname());
        LogReportUtils.getDefault().login(loginReturn);
        SDKCallBack callBack = API.getInstance().getSDKCallBack();
        if (callBack != null) {
            callBack.onLoginResult(sdkUser);
        }
    }

    /**
     * A login that failed: the game stays on its background, from where a tap opens login again.
     */
    public void loginFailResult() {
        Log.i("loginFailResult");
    }

    /**
     * 8: logged out, which the game hears as onLogoutResult(8).
     */
    public void onResult(int code, String msg) {
        Log.i("onResult code = " + code + ", msg = " + msg);
        SDKCallBack callBack = API.getInstance().getSDKCallBack();
        switch (code) {
            case 8:
                this.user = null;
                LogReportUtils.getDefault().logout();
                if (callBack != null) {
                    callBack.onLogoutResult(code);
                }
                break;
            default:
                break;
        }
    }

    public void runOnMainThread(Activity activity, Runnable runnable) {
        if (activity != null) {
            activity.runOnUiThread(runnable);
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * The role the game entered with.
     */
    public interface RoleData {
        String getGameId();

        String getRoleId();

        String getRoldName();

        String getServerId();

        String getServerName();

        String getAgentId();

        String getSiteId();
    }
}
