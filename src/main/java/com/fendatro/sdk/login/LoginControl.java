/*
 * Drives the SDK login flow from a lazily created singleton. loginDelegate uses manifest
 * meta-data, saved preferences and BaseInfo flags to choose between opening a login dialog by
 * reflection and auto-login. Auto-login shows a switch-account popup whose timeout runs an
 * optional verification step and then posts the saved credentials. Every account login here ends
 * in startFloatAndSaveAccount, which records the login way, reports to the SDK, closes the login
 * dialog, caches credentials for some channels, shows the float view, fetches post-login config
 * and shows a welcome toast. ThirdLogin instead reports its result straight to the SDK.
 */
package com.fendatro.sdk.login;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatro.OauthResp;
import com.fendatro.SDK;
import com.fendatro.TicketData;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.dialog.RegisterQuickDialog;
import com.fendatro.sdk.dialog.VerifyWebDialog;
import com.fendatro.sdk.dialog.callback.SwiAccountCallBack;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.hongbao.HBManager;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.LoginIntConfig;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.model.ThirdLogin;
import com.fendatro.media.net.http.CallBackAdapter;
import com.fendatro.media.net.http.PostFormBuilder;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.popwindows.SwiAccountLoadingPop;
import com.fendatro.advert.common.util.toast.ToastUtils;
import com.fendatro.sdk.utils.ClassExistUitls;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.verify.VerificationCodeManager;
import com.fendatro.sdk.verify.VerifyAfterListern;
import com.fendatro.sdk.widget.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoginControl {

    private static LoginControl mLoginControl;

    public static LoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new LoginControl();
        }
        return mLoginControl;
    }

    /**
     * 登录成功处理逻辑,具体操作如下：<br>
     * 1.保存本次的登录方式,作为下次自动登录的依据；<br>
     * 2.SDK登录回调；<br>
     * 3.取消Loading；<br>
     * 4.取消集合登录的Dialog；<br>
     * 5.按渠道保存账号及密码；<br>
     * 6.显示浮窗Logo；<br>
     * 7.加载配置并刷新；<br>
     * 8.弹出欢迎Toast
     *
     * @param activity  依赖的
     *                  Activity(Activity)
     * @param loginInfo 登录接口返回的LoginReturn实体类(LoginReturn)
     * @param pwd       登录用户
     *                  密码(String)
     * @param isSave    是否对密码进行保存(boolean)
     * @param channel   自定义渠道标识,决定是否保存账号(String)
     * @param isToast   未使用(boolean)
     * @param loginWay  本次的登录方式(String)
     */
    public void startFloatAndSaveAccount(Activity activity, LoginReturn loginInfo, String pwd, boolean isSave,
                                         String channel, boolean isToast, String loginWay) {
        // Saved first because loginDelegate reads login_way on the next start to choose between
        // one-key and account login. Values passed in this code include LOGIN_BY_ACCOUNT,
        // LOGIN_BY_ONEKEY and LOGIN_BY_PHONE_CODE.
        SPUtils.put(SDK.getInstance().application, "login_way", loginWay);
        SDK.getInstance().loginResult(activity, loginInfo);
        LoadingDialog.cancelDialogForLoading();


        // Looks up only the fragment tagged logindialog. dismissAllowingStateLoss lets this run
        // even after the activity has saved its state.
        FragmentManager fm = activity.getFragmentManager();
        Fragment f = fm.findFragmentByTag("logindialog");
        if (f != null){
            DialogFragment loginDialog = (DialogFragment) f;
            loginDialog.dismissAllowingStateLoss();  //释放窗口节点
        }

        // Credentials are cached only when both the username and the password are non-empty and
        // the channel is "1" or "68". For example, the phone view passes channel "1" and a
        // password from the reply, so that login is cached with isSave true.
        if (!TextUtils.isEmpty(loginInfo.getInfo().getUname()) && !TextUtils.isEmpty(pwd)) {
            Log.e("no write ac");
            if (channel.equals("1") || channel.equals("68")) {
                LoginInfoUtils.saveLoginInfoToCache(activity, loginInfo.getInfo().getUname(), pwd, isSave);
            }
        }

        // getInitConfig runs asynchronously and fills BaseInfo when its reply arrives, so those
        // fields are not yet updated when this method returns.
        FloatView.getInstance().startFloatView(activity);
        getInitConfig(activity, loginInfo.getInfo().getUname());
        View loadingLayout = LayoutInflater.from(activity).inflate(RUtils.addRInfo("layout", "fendatro_dialog_swiaccountloading"), null);
        TextView tvShowMessage = (TextView) loadingLayout.findViewById(RUtils.addRInfo("id", "fendatro_tv_loading_text"));
        // The welcome text is shown through a custom-view Toast pinned to the top of the screen,
        // reusing the text view of the switch-account loading layout.
        tvShowMessage.setText("亲爱的" + loginInfo.getInfo().getUname() + ",欢迎回来");
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(loadingLayout);
        toast.show();

    }

    /**
     * 注册成功自动登录
     */
    public void autoLoginByRegister(final Context context, final String account, final String psd, final boolean isFirstLogin, final String channel,
                                    String phpsessid) {
        // Any exception thrown while building or sending the request, for instance a null psd
        // reaching length(), is printed and swallowed, so the caller gets no result.
        try {
            // 32位视为已加密的密码
            int type = psd.length() == 32 ? 2 : 1;
            HttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", account).addParams("pwd", psd).addParams("phpsessid", phpsessid).addParams("type", "" + type).build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onNext(LoginReturn loginReturn) {
                    // A reply without info counts as failure and shows a toast. With info, a first
                    // login first opens the quick-register dialog with the username and psd, and
                    // then the shared success path runs using the savepsd preference, which
                    // defaults to true.
                    if (loginReturn.getInfo() != null) {
                        BaseInfo.loginReturn = loginReturn;
                        if (isFirstLogin) {
                            RegisterQuickDialog.startDialog((Activity) BaseInfo.gContext, loginReturn.getInfo().getUname(), psd);
                        }
                        LoginControl.this.startFloatAndSaveAccount((Activity) BaseInfo.gContext, loginReturn, psd, (Boolean) SPUtils.get(BaseInfo.gContext, "savepsd", true), channel, false, "LOGIN_BY_ACCOUNT");
                    } else {
                        ToastUtils.toastShow(context, "登录失败");
                    }
                }

                @Override
                protected void onErrorAfterToast(int errorCode, String errorMsg, String fullMsg) {
                    // Only the loading dialog is cancelled; no retry or dialog is opened.
                    LoadingDialog.cancelDialogForLoading();
                }

                @Override
                protected void onErrorJavaBean(LoginReturn loginReturn) {
                    AuthenticationNoticeDialogn.openFCM((Activity) context, loginReturn, loginReturn.getInfo());
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录代理检测
     *
     * @param activity
     * @param channel
     */
    public void loginDelegate(Activity activity, String channel) {
        // The float view is torn down before any check, so it is removed even when the activity is
        // finishing and no login follows.
        FloatView.getInstance().onDestroyFloatView();
        if (activity == null || activity.isFinishing()) {
            Log.i("activity is null or isFinishing");
            return;
        }


        // When FENDATRO_USE_FAST_LOGIN meta-data is true, the method returns without opening any
        // dialog or logging in.
        boolean vipUseFastLogin = CommonUtils.getBooleanFromMateData(activity, "FENDATRO_USE_FAST_LOGIN", false);
        if (vipUseFastLogin) {
            return;
        }

        String oneKey_appId = CommonUtils.getStringFromMateData(SDK.getInstance().application, "FENDATRO_ONEKEY_APPID");
        String oneKey_appKey = CommonUtils.getStringFromMateData(SDK.getInstance().application, "FENDATRO_ONEKEY_KEY");
        // One-key login is considered only when both meta-data values are non-empty and not "0".
        // Otherwise the choice is only between auto-login and the normal dialog.
        if (!TextUtils.isEmpty(oneKey_appId) && !oneKey_appId.equals("0") && !TextUtils.isEmpty(oneKey_appKey) && !oneKey_appKey.equals("0")) {
            final String loginWay = (String) SPUtils.get(activity, "login_way", "");
            // With no saved login way, the one-key dialog opens only if can_one_click_login is 1,
            // the emulator info reports virtual 1, and the dialog class can be found. For example,
            // can_one_click_login 0 leads to the normal LoginDialog.
            if (TextUtils.isEmpty(loginWay)) {
                if (BaseInfo.can_one_click_login == 1 && BaseInfo.emulator != null && BaseInfo.emulator.getVirtual() == 1 && ClassExistUitls.isClassExist("com.fendatro.sdk.login.OneKeyLoginDialog")) {
                    Map<String, String> extra = new HashMap<>();
                    extra.put("isOpenLoginDialog", "true");
                    openLoginDialog(activity, "com.fendatro.sdk.login.OneKeyLoginDialog", "onekeylogindialog", extra);
                } else {
                    openLoginDialog(activity, "com.fendatro.sdk.login.LoginDialog", "logindialog", null);
                }
            } else if (loginWay.equals("LOGIN_BY_ONEKEY")) {
                // After a one-key login, a true isautologin takes the auto-login path. When it is
                // false, the one-key dialog reopens if its conditions hold, otherwise the normal
                // dialog opens.
                boolean isAutoLogin = (boolean) SPUtils.get(activity, "isautologin", false);
                if (!isAutoLogin && BaseInfo.emulator != null && BaseInfo.emulator.getVirtual() == 1 && ClassExistUitls.isClassExist("com.fendatro.sdk.login.OneKeyLoginDialog")) {
                    Map<String, String> extra = new HashMap<>();
                    extra.put("isOpenLoginDialog", "true");
                    openLoginDialog(activity, "com.fendatro.sdk.login.OneKeyLoginDialog", "onekeylogindialog", extra);
                } else if (isAutoLogin) {
                    loginInternal(activity, channel, "LOGIN_BY_ONEKEY");
                } else {
                    openLoginDialog(activity, "com.fendatro.sdk.login.LoginDialog", "logindialog", null);
                }
            } else {
                // Any other saved way, such as LOGIN_BY_ACCOUNT or LOGIN_BY_PHONE_CODE, goes to
                // auto-login as LOGIN_BY_ACCOUNT. That path still falls back to the dialog when
                // auto-login is off or credentials are missing.
                loginInternal(activity, channel, "LOGIN_BY_ACCOUNT");
            }
        } else if ((boolean) SPUtils.get(activity, "isautologin", false)) {
            // Passes LOGIN_BY_ONEKEY as the way. After verification, only the unverified timeout
            // branch keeps it; the two verify branches record LOGIN_BY_ACCOUNT.
            loginInternal(activity, channel, "LOGIN_BY_ONEKEY");
        } else {
            openLoginDialog(activity, "com.fendatro.sdk.login.LoginDialog", "logindialog", null);
        }
    }

    /**
     * 登录的内部逻辑
     *
     * @param activity
     * @param channel
     */
    private void loginInternal(Activity activity, final String channel, final String loginWay) {
        // The account and password are string values that RUtils looks up by key. The account must
        // also be found in the login cache. All four conditions must hold, or the normal dialog
        // opens.
        final String account = RUtils.getStringKeyForValue(activity, "fendatro_account");
        final String psd = RUtils.getStringKeyForValue(activity, "fendatro_password");
        final boolean isAutoLogin = (boolean) SPUtils.get(activity, "isautologin", false);
        if (isAutoLogin && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(psd) && LoginInfoUtils.hasAccountFormCache(account)) {
            loginThroughVerify(activity, channel, loginWay);
        } else {
            //不自动登录，打开登录Dialog
            openLoginDialog(activity, "com.fendatro.sdk.login.LoginDialog", "logindialog", null);
        }
    }

    /**
     * 打开Dialog
     *
     * @param activity
     */
    public void openLoginDialog(Activity activity, String className, String tag, Map<String, String> extra) {
        Log.i("openLoginDialog , className = " + className + ", tag = " + tag);
        DialogFragment dialog = null;
        FragmentManager fm = activity.getFragmentManager();
        // A fragment already registered under the same tag is reused instead of creating a second
        // instance, so repeated calls do not stack dialogs.
        Fragment f = fm.findFragmentByTag(tag);
        if (f != null) {
            dialog = (DialogFragment) f;
        } else try {
            // The class is loaded by name, so it needs a public no-argument constructor and must
            // be an android.app.DialogFragment. Any failure, including a missing class or a failed
            // cast, is logged and leaves dialog null, so nothing is shown.
            dialog = (DialogFragment) Class.forName(className).newInstance();
            if (extra != null) {
                Set<Map.Entry<String, String>> entrySet = extra.entrySet();
                // Arguments are set only from a non-empty map and only on a newly created dialog;
                // a reused dialog keeps its earlier arguments.
                if (!entrySet.isEmpty()) {
                    Bundle args = new Bundle();
                    for (Map.Entry<String, String> entry : entrySet) {
                        args.putString(entry.getKey(), entry.getValue());
                    }
                    dialog.setArguments(args);
                }
            }
        } catch (Exception e) {
            Log.i(e.getMessage() + "\n此为反射一键登录控件,反射失败属于逻辑业务,无需关注");
        }
        // Skips a dialog that is already added, visible or being removed, so a reused fragment is
        // never added twice.
        if (dialog != null && !dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving()) {
            // From API 24 the add is committed synchronously. Earlier versions commit and then
            // execute pending transactions, so in both cases the fragment can be found by its tag
            // when this method returns.
            if (Build.VERSION.SDK_INT >= 24) {
                fm.beginTransaction()
                        .add(dialog, tag)
                        .commitNowAllowingStateLoss();
            } else {
                fm.beginTransaction()
                        .add(dialog, tag)
                        .commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
        }
    }

    /**
     * 显示切换账号加载框,超时后按验证配置自动登录
     */
    private void loginThroughVerify(final Activity activity, final String channel, final String loginWay) {
        // Nothing is sent until the popup calls back. timeOutLogin logs in with the saved
        // credentials, while swiAccount turns auto-login off and restarts loginDelegate.
        SwiAccountLoadingPop swiAccountLoadingPop = new SwiAccountLoadingPop(activity);
        swiAccountLoadingPop.setswiAccountCallBack(new SwiAccountCallBack() {

            @Override
            public void timeOutLogin() {
                //自动登录
                final String account = RUtils.getStringKeyForValue(activity, "fendatro_account");
                final String psd = RUtils.getStringKeyForValue(activity, "fendatro_password");
                // Credentials are read again when the timeout fires, and the same 32-character
                // rule decides the type.
                final int type = psd.length() == 32 ? 2 : 1;
                // With check_login_virtual 1, virtual_check_type 1 and a non-empty URL, the web
                // check must yield a ticket whose session id, sig and token go with the login.
                // With type 2, a verification code must succeed first. With check_login_virtual 0,
                // the login is sent directly with the given way.
                if (BaseInfo.check_login_virtual == 1 && BaseInfo.virtual_check_type == 1 && !TextUtils.isEmpty(BaseInfo.check_login_virtual_url)) {
                    VerifyWebDialog verifyDialog = new VerifyWebDialog(BaseInfo.check_login_virtual_url, new VerifyWebDialog.ITicketDataResult() {
                        @Override
                        public void onTicketData(TicketData ticketData) {
                            loginInternal(activity, account, psd, type, ticketData.getCsession_id(), ticketData.getSig(), ticketData.getToken(), "LOGIN_BY_ACCOUNT");
                        }
                    });
                    verifyDialog.show(activity.getFragmentManager(), "verifyDialog");
                    // setCancelable(false) stops back presses and outside taps from dismissing the
                    // dialog, so it closes only through its own flow.
                    verifyDialog.setCancelable(false);
                } else if (BaseInfo.check_login_virtual == 1 && BaseInfo.virtual_check_type == 2) {
                    VerificationCodeManager verificationCodeManager = new VerificationCodeManager(activity, new VerifyAfterListern() {

                        @Override
                        public void verifySuccessfully() {
                            loginInternal(activity, account, psd, type, "LOGIN_BY_ACCOUNT");
                        }

                        @Override
                        public void verificationFailed() {

                        }
                    });
                    verificationCodeManager.initLoad();
                } else if (BaseInfo.check_login_virtual == 0) {
                    loginInternal(activity, account, psd, type, loginWay);
                }
            }

            @Override
            public void swiAccount() {
                FloatView.getInstance().onDestroyFloatView();
                // Auto-login is switched off before loginDelegate runs, so that call ends in a
                // dialog or in the fast-login early return instead of reopening this popup. The
                // restart is skipped when getBooleanFromMateData reports FENDATRO_ISTENCENT as
                // true.
                SPUtils.put(activity, "isautologin", false);
                if (!CommonUtils.getBooleanFromMateData(activity, "FENDATRO_ISTENCENT")) {
                    LoginControl.this.loginDelegate(activity, channel);
                }
            }
        });
        swiAccountLoadingPop.setOutsideTouchable(false);
        swiAccountLoadingPop.showPop();
    }

    /**
     * 登录
     */
    private void loginInternal(final Activity activity, final String account, final String psd, int type, final String loginWay) {
        // Delegates with null ticket fields, which the full overload treats as absent.
        loginInternal(activity, account, psd, type, null, null, null, loginWay);
    }

    private void loginInternal(final Activity activity, final String account, final String psd, int type, String csession_id, String sig, String token, final String loginWay) {

        PostFormBuilder postFormBuilder = HttpUtils.getInstance().postBASE_URL();
        // The three auth fields are sent only when all three are non-empty; a partial ticket sends
        // none of them.
        if (!TextUtils.isEmpty(csession_id) && !TextUtils.isEmpty(sig) && !TextUtils.isEmpty(token)) {
            postFormBuilder.addParams("auth_csession_id", csession_id);
            postFormBuilder.addParams("auth_sig", sig);
            postFormBuilder.addParams("auth_token", token);
        }
        postFormBuilder.addDo("login").addParams("uname", account).addParams("pwd", psd).addParams("type", "" + type).build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onNext(LoginReturn loginReturn) {
                if (loginReturn.getInfo() != null) {
                    BaseInfo.loginReturn = loginReturn;
                    // The channel is BaseInfo.gChannelId, so credentials are cached only when it
                    // equals "1" or "68". The save flag is always true here.
                    LoginControl.getInstance().startFloatAndSaveAccount(activity, loginReturn, psd, true, BaseInfo.gChannelId, true, loginWay);
                } else {
                    ToastUtils.toastShow(activity, "登录失败");
                }
            }

            @Override
            protected void onErrorAfterToast(int errorCode, String errorMsg, String fullMsg) {
                LoadingDialog.cancelDialogForLoading();
            }

            @Override
            protected void onErrorJavaBean(LoginReturn loginReturn) {
                AuthenticationNoticeDialogn.openFCM(activity, loginReturn, loginReturn.getInfo());
            }

        });

    }

    /**
     * Called from every startFloatAndSaveAccount. The reply overwrites the activity fields in
     * BaseInfo, replaces the internal IMEI list, and then starts the HBManager image download.
     */
    private void getInitConfig(final Activity activity, String uName) {
        HttpUtils.getInstance().postBASE_URL().addDo("loginInitConfig").addParams("uname", uName).build().execute(new CallBackAdapter<LoginIntConfig>(LoginIntConfig.class) {
            @Override
            protected void onNext(LoginIntConfig loginIntConfig) {
                BaseInfo.activity_status = loginIntConfig.getData().getActivity_status();
                // status and sdk_show_type are parsed from strings here; a non-numeric value makes
                // parseInt throw inside onNext, before the remaining fields are set.
                BaseInfo.status = Integer.parseInt(loginIntConfig.getData().getActivity_data().getStatus());
                BaseInfo.sdk_show_type = Integer.parseInt(loginIntConfig.getData().getActivity_data().getSdk_show_type());
                BaseInfo.activity_url = loginIntConfig.getData().getActivity_data().getUrl();
                BaseInfo.logo_url_big = loginIntConfig.getData().getActivity_data().getLogo_url_big();
                BaseInfo.logo_url_big_red = loginIntConfig.getData().getActivity_data().getLogo_url_big_red();
                BaseInfo.logo_url_small = loginIntConfig.getData().getActivity_data().getLogo_url_small();
                BaseInfo.logo_url_small_red = loginIntConfig.getData().getActivity_data().getLogo_url_small_red();
                BaseInfo.logo_name = loginIntConfig.getData().getActivity_data().getLogo_name();
                BaseInfo.activity_type = loginIntConfig.getData().getActivity_data().getType();
                addInternalImei(loginIntConfig);

                HBManager hbManager = new HBManager();
                hbManager.downloadImg();
            }
        });
    }

    private void addInternalImei(LoginIntConfig loginIntConfig) {
        // The shared list in BaseInfo is changed in place rather than replaced, so any holder of
        // the same reference sees the new contents. Clearing first means the server list fully
        // replaces the earlier one.
        List<String> internalImeis = BaseInfo.internal_imei;
        if (internalImeis.size() > 0) {
            internalImeis.clear();
        }
        internalImeis.addAll(loginIntConfig.getData().getInternal_imeis());
    }

    public void ThirdLogin(final Context context, OauthResp resp) {
        final String openid = resp.getOpenId();
        // A login type of 258 maps to "qq"; any other value maps to "wechat".
        final String loginType = resp.getLoginType() == 258 ? "qq" : "wechat";
        // The sign hashes openid concatenated with loginType, appends a constant to that digest,
        // and hashes again. For example, openid "abc" with qq first hashes "abcqq".
        String loginSign = MD5.getMD5String(MD5.getMD5String(openid + loginType) + "YOUR_LOGIN_SIGN_SALT");
        HttpUtils.getInstance().postTHIRD_LOGIN_URL().addParams("openId", openid).addParams("loginType", loginType).addParams("loginSign", loginSign).build().execute(new CallBackAdapter<ThirdLogin>(ThirdLogin.class) {
            @Override
            protected void onNext(ThirdLogin loginReturn) {

                // The reply is stored in BaseInfo.loginReturn and passed to loginResult. Unlike
                // the account paths, no login way is saved, no float view starts and no config is
                // fetched.
                BaseInfo.loginReturn = loginReturn;
                SDK.getInstance().loginResult((Activity) context, loginReturn);
            }
        });
    }
}
