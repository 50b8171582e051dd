/*
 * Reports app start, page lifecycle, registration, payment and role events to the Kuaishou
 * TurboAgent SDK, and mirrors most of them to the fendatro server through reportToFendatro.
 * initLogReport has to run before onCreateReport, because the app id, app name and channel it
 * reads feed TurboConfig and every request built here. Registration and payment first post to a
 * server endpoint, and they call TurboAgent and reportToFendatro only from that response's onNext.
 * Role events call TurboAgent directly. Besides the config fields, the only state is the
 * NOT_FIRST_START_APP preference, which is stored when the activate report succeeds.
 */
package com.fendatro.logreport.sdk;

import android.app.Activity;
import android.content.Context;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.fendatro.PayParams;
import com.fendatro.SDKTools;
import com.fendatro.UserExtraData;
import com.fendatro.logreport.LogReportAdapter;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.media.net.http.Callback;
import com.fendatro.media.net.http.MediaCallback;
import com.fendatro.advert.net.http.service.BaseService;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;

/**
 * 快手SDK的上报封装类，完成激活、注册、充值和角色上报。
 */
public class LogReportSDK extends LogReportAdapter {

    private String channelId;//渠道号
    private String ksAppId;
    private String ksAppName;

    /**
     * Sent as the ad_id parameter in each of the three request builders here and returned by
     * getAd_ID.
     */
    private String ad_id = "17";

    /**
     * These are the action_type values for reportToFendatro. reportToFendatro compares against activate
     * to decide when to store the first-start flag.
     */
    private String register = "register";
    private String purchase = "purchase";
    private String createRole = "createRole";
    private String roleLevelUp = "roleLevelUp";
    private String activate = "activate_app";

    @Override
    public String getAd_ID() {
        return ad_id;
    }


    /**
     * SDK的初始化操作，读取快手应用ID、应用名和渠道号。
     */
    @Override
    public void initLogReport(Context application) {
        // These three values are read once here and used unchanged by onCreateReport and by every
        // later request. If initLogReport has not run, they are still null when TurboConfig is
        // built.
        ksAppId = application.getString(RUtils.addRInfo(application,"string","FENDATRO_KS_APPID"));
        channelId = SDKTools.getMetaData(application, "FENDATRO_CHANNELID");
        ksAppName = application.getString(RUtils.addRInfo(application,"string","FENDATRO_KS_APPNAME"));
    }

    @Override
    public void onCreateReport(Context activity) {
        super.onCreateReport(activity);
        // TurboAgent.init has to come before onAppActive and onPageResume below, which rely on the
        // configured agent.
        TurboConfig config = TurboConfig.TurboConfigBuilder.create(activity)
                .setAppId(ksAppId)
                .setAppName(ksAppName)
                .setAppChannel(channelId)
                .setEnableDebug(true)
                .build();
        TurboAgent.init(config);

        /*** 首次启动上报start_app ***/
        boolean judge_first_repo = RUtils.getStringKeyForBoolValue(activity, "NOT_FIRST_START_APP");
        // NOT_FIRST_START_APP is written only after the fendatro activate report succeeds. If that
        // request fails, the next launch sends activation again to both Kuaishou and fendatro.
        if (!judge_first_repo) {
            Log.e("kuaishou", "kuaishou app first start , upload START_APP(activate) to kuaishou, and upload activate to fendatro");
            try {
                // onAppActive runs before the fendatro report. If it throws, the catch skips
                // reportToFendatro, so the flag is not stored and the next launch tries both
                // again.
                TurboAgent.onAppActive();
                reportToFendatro(activity, activate, null, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("kuaishou", "app not first start ， upload START_APP to kuaishou");
        }

        // onCreateReport calls onResumeReport itself, so the first page resume reaches TurboAgent.
        // The cast requires the Context passed in to be an Activity, otherwise it throws
        // ClassCastException.
        onResumeReport((Activity)activity);

        Log.i("kuaishou init success");
    }

    @Override
    public void onResumeReport(Activity activity) {
        Log.i("kuaishou onResumeReport");
        TurboAgent.onPageResume(activity);
    }

    @Override
    public void onPauseReport(Activity activity) {
        super.onPauseReport(activity);
        Log.i("kuaishou onPauseReport");
        TurboAgent.onPagePause(activity);
    }

    /**
     * 注册失败上报，快手不做处理。
     */
    @Override
    public void onRegisterErrorReport(final int error, String message, String... fields) {

    }

    /**
     * 注册上报
     */
    @Override
    public void onRegisterReport(final Activity activity, String... fields) {
        Log.i("kuaishou onRegisterReport");
        // The server is asked first. Kuaishou's onRegister and the fendatro report run only in
        // onNext. The response's request_id is passed on as last_request_id.
        HttpUtils.getInstance().post()
                .url(BaseService.getSDK_UP_REGISTER_DATA_KS())
                .addParams("media_app_id", ksAppId)
                .addParams("ad_id", ad_id)
                .addParams("media_app_name", ksAppName)
                .useCommMd5keyToSign()
                .build()
                .execute(new MediaCallback<KSRegisterBean>(KSRegisterBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String requestId) {
                        // On failure nothing is sent to Kuaishou or fendatro, and the registration
                        // is not retried here.
                        Log.i("kuaishou onRegisterReport fail");
                    }

                    @Override
                    protected void onNext(KSRegisterBean ksRegisterBean) {
                        Log.i("kuaishou onRegisterReport onNext");
                        Log.i("kuaishou onRegisterReport allow report");
                        TurboAgent.onRegister();
                        Log.i("kuaishou onRegisterReport success");
                        reportToFendatro(activity, register, null, ksRegisterBean.getInfo().getRequest_id());
                        Log.i("kuaishou reportToFendatro already done");
                    }

                });
    }

    /**
     * 登录上报
     */
    @Override
    public void onLoginReport(LoginReturn loginReturn) {
        Log.i("kuaishou onLoginReport");

    }

    /**
     * 下单上报
     */
    @Override
    public void onGetOrderReport(PayParams twPayParams) {
        Log.i("kuaishou onGetOrderReport");
    }


    @Override
    public void onPayReport(PayParams twPayParams, String orderId, boolean success) {
        Log.i("kuaishou onPayReport");
        // The amount reported to Kuaishou comes from the server response, not from twPayParams.
        // order_id goes to both this request and the fendatro report.
        HttpUtils.getInstance().post()
                .url(BaseService.getSDK_UP_PAY_DATA_KS())
                .addParams("media_app_id", ksAppId)
                .addParams("ad_id", ad_id)
                .addParams("media_app_name", ksAppName)
                .addParams("order_id", twPayParams.getOrderID())
                .useCommMd5keyToSign()
                .build()
                .execute(new Callback<KSPayBean>(KSPayBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String requestId) {
                        // When the server call fails, TurboAgent.onPay is not called and no
                        // purchase report goes to fendatro.
                        Log.i("kuaishou onPayReport fail");

                    }

                    @Override
                    protected void onNext(KSPayBean ksPayBean) {
                        Log.i("kuaishou onPayReport allow report");
                        TurboAgent.onPay(ksPayBean.getInfo().getMoney());
                        Log.i("kuaishou onPayReport success");
                        // A null context is acceptable here because reportToFendatro uses the context
                        // only for activate.
                        reportToFendatro(null, purchase, twPayParams.getOrderID(), ksPayBean.getInfo().getRequest_id());
                        Log.i("kuaishou reportToFendatro already done");
                    }
                });
    }


    @Override
    public void submitExtendData(Activity activity, UserExtraData userExtraData) {
        // The parent handler runs first for every data type, including types that this class
        // ignores.
        super.submitExtendData(activity, userExtraData);
        Log.i("kuaishou submitExtendData");
        /*** 角色升级上报upgrade ***/
        if (userExtraData.getDataType() == 4) {
            try {
                Log.i("kuaishou TYPE_LEVEL_UP");
                // Any exception is caught below. Because the fendatro report follows the Kuaishou
                // call, a failure here skips both.
                TurboAgent.onGameUpgradeRole(Integer.valueOf(userExtraData.getRoleLevel()));
                Log.i("kuaishou upgrade report success");
                reportToFendatro(activity, roleLevelUp, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }


            /*** 创建角色上报role_create ***/
        } else if (userExtraData.getDataType() == 2) {
            try {
                Log.i("kuaishou TYPE_CREATE_ROLE");
                // If onGameCreateRole throws, the catch skips the fendatro createRole report as
                // well.
                TurboAgent.onGameCreateRole(userExtraData.getRoleName());
                Log.i("kuaishou roleCreate report success");
                reportToFendatro(activity, createRole, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Posts one signed event to the fendatro report endpoint. action_type is one of the constant
     * fields above. key_value is sent as order_id and is filled only for purchase. lastRequestId
     * carries the request_id from the preceding server response and is null for activate and role
     * events. The context is read only in onNext, and only when action_type is activate.
     */
    private void reportToFendatro(final Context activity, final String action_type, String key_value, String lastRequestId) {
        HttpUtils.getInstance().post()
                .url(BaseService.getURL_KSREPORT_SUC())
                .addParams("ad_id", ad_id)
                .addParams("action_type", action_type)
                .addParams("order_id", key_value)
                .addParams("media_app_id", ksAppId)
                .addParams("last_request_id", lastRequestId)
                .useCommMd5keyToSign()
                .build()
                .execute(new Callback<KSReportBean>(KSReportBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String requestId) {
                        Log.i("kuaishou reportToFendatro error");
                    }

                    @Override
                    protected void onNext(KSReportBean ksReportBean) {
                        // This compares by value against the activate field, so only an
                        // activate_app report writes the preference. Every other caller can pass a
                        // null context.
                        if (action_type.equals(activate)) {
                            RUtils.setSharePreferences(activity, "NOT_FIRST_START_APP", true);
                        }
                        Log.i("kuaishou reportToFendatro success");
                    }
                });
    }


}
