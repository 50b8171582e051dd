/*
 * Gives LogReportUtils one type to loop over. Init, resume, register, register failure, login,
 * order and pay must be answered by every plug-in. The lifecycle, heartbeat and data hooks default
 * to empty bodies, so a plug-in overrides only what it reports.
 */
package com.fendatro.logreport;

import android.app.Activity;
import android.content.Context;

import com.fendatro.PayParams;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.model.LoginReturn;

import java.util.Map;

/**
 * A report plug-in that LogReportUtils hands its calls to. The calls every plug-in answers are
 * abstract; the rest do nothing unless a plug-in overrides them.
 */
public abstract class LogReportAdapter {

    /**
     * Null unless a plug-in overrides it with its own ad id.
     */
    public String getAd_ID() {
        return null;
    }

    public abstract void initLogReport(Context context);

    public void onCreateReport(Context context) {
    }

    public abstract void onResumeReport(Activity activity);

    public void onPauseReport(Activity activity) {
    }

    /**
     * LogReportUtils passes code 0 here, with the error message, full message and data error as
     * the fields.
     */
    public abstract void onRegisterErrorReport(int code, String msg, String... fields);

    public abstract void onRegisterReport(Activity activity, String... fields);

    public abstract void onLoginReport(LoginReturn loginReturn);

    public abstract void onGetOrderReport(PayParams payParams);

    public abstract void onPayReport(PayParams payParams, String orderId, boolean success);

    public void submitExtendData(Activity activity, UserExtraData userExtraData) {
    }

    /**
     * The default drops the observer, so only a plug-in that overrides this can send answers back.
     */
    public void setDataCallback(IReportObserver iReportObserver) {
    }

    public void onLogoutReport() {
    }

    public void onReportInterval(String key, Object... fields) {
    }

    public void onReportRightNow(String key, Object... fields) {
    }

    public void setDataObeject(Object mObject) {
    }

    public void setData(Map<String, Object> map) {
    }

    public void retSetUrl() {
    }
}
