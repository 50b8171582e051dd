/*
 * Answers the mediation SDK's privacy questions. Phone-state access is reported from a live
 * permission check for this process, the device ID is read from the settings provider, and reading
 * the app list is always declined.
 */
package com.fendatro.media.gromore.features;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;

import com.bytedance.msdk.api.v2.GMPrivacyConfig;

public class AdvGMPrivacyConfig extends GMPrivacyConfig {

    private final Context context;

    public AdvGMPrivacyConfig(Context context) {
        this.context = context;
    }

    @Override
    public boolean isCanUsePhoneState() {
        // The check runs on every call with this process's pid and uid, so a permission granted or
        // revoked later is reflected without rebuilding the object.
        return context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
        //注意：需要返回true已取得权限；否则返回false;开发者主动申请了READ_PHONE_STATE也必须返回是
    }

    @Override
    public String getAndroidId() {
      return  Settings.System.getString(
              context.getContentResolver(), Settings.Secure.ANDROID_ID);
        /**
         * 返回设备的AndroidId
         */
    }

    @Override
    public boolean appList() {
        return false;
        /**
         * 是否读取应用列表
         */
    }
}
