/*
 * Connects the generic log-report adapter to the heartbeat Reporter. initLogReport configures
 * Reporter with its URLs, and onCreateReport, which runs only once, installs GameParam and a bus
 * observer that forwards heartbeat data to the IReportObserver given through setDataCallback. That
 * observer field is used directly, so setDataCallback has to run before data arrives.
 * onLoginReport and onLogoutReport flip isLogin to pair online and offline calls. setData applies
 * server settings to the shared ReportAssemble, and retSetUrl re-sends the same URLs.
 */
package com.fendatro.logreport.heartbeat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.fendatro.PayParams;
import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.logreport.IReportObserver;
import com.fendatro.logreport.LogReportAdapter;
import com.fendatro.reporter.ReportAssemble;
import com.fendatro.reporter.Reporter;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.reporter.util.Logger;
import com.fendatro.reporter.util.UrlConfig;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.advert.net.http.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LogReportSDK extends LogReportAdapter {
    /**
     * Receiver set by setDataCallback; the bus observer hands each heartbeat result and each
     * just-online event to it.
     */
    IReportObserver iReportObserver;
    /**
     * Becomes true on the first onCreateReport call, so GameParam, the OAID and the bus observer
     * are registered only once.
     */
    boolean isOnCreate;
    /**
     * True between a handled onLoginReport and the next onLogoutReport; it makes repeated logins
     * and logouts no-ops.
     */
    private boolean isLogin;

    @Override
    public void initLogReport(final Context context) {
        // The context is cast to Application here, so initLogReport must be given the application
        // context.
        Logger.init((Application) context);
        Logger.i("Reporter init begin");
        // Four URLs are passed: an empty first entry, the heartbeat path, the custom-data query
        // and the up_log info path. retSetUrl builds the same four.
        Reporter.init(context, new ReportAssemble.Builder()
                        .setDebug(true)
                        .skipMemoryCache(true)
                        .setUrlConfig(
                                UrlConfig.createUriConfig(
                                        "",
                                        BaseService.COMMON_DOMAIN_BDLOGS + "/sdk/heart",
                                        BaseService.COMMON_DOMAIN_FACE + "/api/index.php?c=Custom&a=getCustomData",
                                        BaseService.COMMON_DOMAIN_BDLOGS + "/sdk/up_log/info"
                                )
                        )
                        .build(),
                new TaskMaker.InitCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.i("Reporter init success");
                    }
                });
        Logger.i("Reporter init end");
    }

    @Override
    public void onCreateReport(final Context context) {
        // A second call returns here, so no second observer is added and no heartbeat arrives
        // twice.
        if (isOnCreate) {
            return;
        }
        isOnCreate = true;
        Reporter.setGameParam(new GameParam());
        Reporter.setOaid(BaseInfo.gOAId);
        //添加后台数据心跳监控
        Reporter.addBusObserver(new com.fendatro.reporter.observer.IReportObserver() {
            @Override
            public void onDataArrived(HeartCallbackWraper heartCallbackWraper) {
                Log.i("onDataArrived result is " + heartCallbackWraper.getData());
                // The wrapper's data, thread name and type are copied into a new object before it
                // is passed on.
                HeartCallbackWraper heartCallback= new HeartCallbackWraper();
                heartCallback.setData(heartCallbackWraper.getData());
                heartCallback.setThreadName(heartCallbackWraper.getThreadName());
                heartCallback.setType(heartCallbackWraper.getType());
                // The context passed to onCreateReport is cast to Activity here, so that call
                // needs an Activity.
                iReportObserver.onDataBack((Activity) context, heartCallback);
            }

            @Override
            public void onJustOnline() {
                iReportObserver.onJustOnline();
            }
        });
    }

    @Override
    public void setDataCallback(IReportObserver iReportObserver) {
        this.iReportObserver = iReportObserver;
    }


    @Override
    public void onLoginReport(LoginReturn lr) {
        Logger.i("onLoginReport");
        // A repeated login is logged and ignored until onLogoutReport clears the flag.
        if (isLogin) {
            Logger.i(new Exception("has already invoke onLoginReport,can't do it again").toString());
            return;
        }
        isLogin = true;
        // The fcm value is set only when the ys_wz_0001 block exists; its login value is passed as
        // a string.
        if (lr.getInfo().getYs_wz_0001()!=null){
            Reporter.setFcm(String.valueOf(lr.getInfo().getYs_wz_0001().getLogin()));
        }
        Reporter.setUserUniqueId(lr.getInfo().getUid(), lr.getInfo().getUname());
        // The user id is set first, then the online calls run in this order: justOnLine, onLine
        // and customMsgOnline.
        Reporter.justOnLine();
        Reporter.onLine();
        Reporter.customMsgOnline();
        // The app-info report runs only when use_check_info is exactly "1".
        if (!TextUtils.isEmpty(BaseInfo.use_check_info) && BaseInfo.use_check_info.equals("1")) {
            Reporter.onAppInfo();
        }
    }

    @Override
    public void onGetOrderReport(PayParams pp) {
    }

    @Override
    public void onPayReport(PayParams pp, String orderId, boolean success) {
    }

    @Override
    public void onLogoutReport() {
        // A logout with no prior login is logged and ignored. Only a real logout sends the offline
        // and custom-message offline calls.
        if (!isLogin) {
            Logger.i(new Exception("has already invoke onLogoutReport,can't do it again").toString());
            return;
        }
        isLogin = false;
        Reporter.offLine();
        Reporter.offCustomMsgLine();
    }

    //=====心跳及上报=======
    @Override
    public void onReportInterval(String key, Object... fields) {
        Reporter.reportInterval(key, fields);
    }

    @Override
    public void onReportRightNow(String key, Object... fields) {
        Reporter.reportRightNow(key, fields);
    }

    @Override
    public void onResumeReport(Activity activity) {
    }

    @Override
    public void onRegisterReport(Activity activity, String... fields) {
    }

    @Override
    public void onRegisterErrorReport(int code, String msg, String... fields) {
    }

    @Override
    public void setDataObeject(Object mObject) {
    }

    @Override
    public void setData(Map<String, Object> map) {
        // Each key is optional and is applied only when present. heart_time, use_heart and both
        // status values must be boxed Integers, while customMsg_heart_time and appsInfo_time must
        // be boxed Longs. Any other boxing fails the cast.
        if (map == null) {
            return;
        }
        if (map.get("heart_time") != null) {
            // A value in seconds becomes the session time in milliseconds, for example 30 gives
            // 30000. Zero keeps the current setting.
            int heart_time = (int) map.get("heart_time");
            Log.i("heart_time is " + heart_time);
            //心跳时间,单位为秒
            if (heart_time != 0) {
                TaskMaker.getInstance().getReportAssemble().setSessionTime(TimeUnit.SECONDS.toMillis(heart_time));
            }
        }
        if (map.get("use_heart") != null) {
            // Only 1 and 0 change the heartbeat switch; any other value leaves it as it was.
            int use_heart = (int) map.get("use_heart");
            Log.i("use_heart is " + use_heart);
            //是否使用心跳 1：使用 0：不使用
            if (use_heart == 1) {
                TaskMaker.getInstance().getReportAssemble().setUseheart(true);
            } else if (use_heart == 0) {
                TaskMaker.getInstance().getReportAssemble().setUseheart(false);
            }
        }
        if (map.get("heart_message_status") != null) {
            int msgStatus = (int) map.get("heart_message_status");
            Log.i("heart_message_status is " + msgStatus);
            // Here any value other than 1 turns message polling off, unlike use_heart, which
            // ignores unknown values.
            if (msgStatus == 1) {
                TaskMaker.getInstance().getReportAssemble().setUseMsg(true);
            } else {
                TaskMaker.getInstance().getReportAssemble().setUseMsg(false);
            }
        }
        if (map.get("heart_custom_status") != null) {
            int customStatus = (int) map.get("heart_custom_status");
            Log.i("heart_custom_status is " + customStatus);
            if (customStatus == 1) {
                TaskMaker.getInstance().getReportAssemble().setUseCustom(true);
            } else {
                TaskMaker.getInstance().getReportAssemble().setUseCustom(false);
            }
        }
        if (map.get("customMsg_heart_time") != null) {
            // Any non-zero number of seconds is applied, for example 60 gives 60000 ms. Zero keeps
            // the current interval.
            long customMsg_time = (long) map.get("customMsg_heart_time");
            Log.i("customMsg_heart_time is " + customMsg_time);
            //客服信息心跳时间,单位为秒
            if (customMsg_time != 0) {
                TaskMaker.getInstance().getReportAssemble().setCustomerAndMsgCenterTime(TimeUnit.SECONDS.toMillis(customMsg_time));
            }
        }
        if (map.get("appsInfo_time") != null) {
            // Only positive seconds are applied; zero or negative values leave the app-info
            // interval unchanged.
            long appsInfo_time = (long) map.get("appsInfo_time");
            Log.i("appsInfo_time is " + appsInfo_time);
            //应用信息上报间隔时间,单位为秒
            if (appsInfo_time > 0) {
                TaskMaker.getInstance().getReportAssemble().setAppsInfoInternalTime(TimeUnit.SECONDS.toMillis(appsInfo_time));
            }
        }
    }

    @Override
    public void retSetUrl() {
        Reporter.reSetUrl(UrlConfig.createUriConfig(
                "",
                BaseService.COMMON_DOMAIN_BDLOGS + "/sdk/heart",
                BaseService.COMMON_DOMAIN_FACE + "/api/index.php?c=Custom&a=getCustomData",
                BaseService.COMMON_DOMAIN_BDLOGS + "/sdk/up_log/info"));
    }
}
