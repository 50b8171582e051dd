// Stand-in for the Kuaishou ad-tracking SDK's TurboAgent (com.kwai.monitor.log), which cannot be
// had here: only what logreport.sdk.LogReportSDK calls. It sends nothing; it records each call,
// in order, in CALLS (e.g. "init appId=… appName=… channel=…", "onAppActive", "onPay 6.0").
package com.kwai.monitor.log;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TurboAgent {

    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String call) {
        CALLS.add(call);
        System.out.println("[TurboAgent stand-in] " + call);
    }

    public static void init(TurboConfig config) {
        record("init appId=" + config.appId + " appName=" + config.appName + " channel=" + config.appChannel);
    }

    public static void onAppActive() {
        record("onAppActive");
    }

    public static void onPageResume(Activity activity) {
        record("onPageResume " + activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        record("onPagePause " + activity.getClass().getSimpleName());
    }

    public static void onRegister() {
        record("onRegister");
    }

    public static void onPay(double money) {
        record("onPay " + money);
    }

    public static void onGameUpgradeRole(int level) {
        record("onGameUpgradeRole " + level);
    }

    public static void onGameCreateRole(String roleName) {
        record("onGameCreateRole " + roleName);
    }
}
