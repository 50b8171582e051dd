/*
 * Runs fast login without any input from the user. It logs in with saved credentials when
 * FastLoginAccountUtils has any. Otherwise it requests a generated account, registers it with
 * "reg" and then logs in with it. A successful login saves the pair again and reports the result
 * to the SDK. It then starts the float view, fetches the login config into BaseInfo statics and
 * shows a welcome toast. A login that follows a new registration also opens RegisterQuickDialog
 * with the new credentials.
 */
package com.fendatro.sdk.login.fastlogin;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatro.SDK;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.dialog.RegisterQuickDialog;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.hongbao.HBManager;
import com.fendatro.sdk.model.FastRegResult;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.model.LoginIntConfig;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.model.RegSucResult;
import com.fendatro.media.net.http.CallBackAdapter;
import com.fendatro.media.net.http.PostFormBuilder;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.advert.common.util.toast.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;

import java.util.List;

public class FastLoginImp {

    public void login(final Activity activity){

       final LoginInfo loginInfo=new FastLoginAccountUtils().getLoginInfo();
       if (loginInfo!=null){
            // Saved credentials go straight to login with isRegisterLogin false, so no
            // registration dialog is shown.
            loginInternal(activity,loginInfo.getU(),loginInfo.getP(),false);
       }else{
           getNewAccountAndRegister(activity);
       }
    }


    private void getNewAccountAndRegister(final Activity activity){
        LogReportUtils.getDefault().onReportInterval("50");
        PostFormBuilder builder = HttpUtils.getInstance().postBASE_URL();
        builder.addDo("get_reg_user").build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
                    @Override
                    protected void onNext(FastRegResult fastRegResult) {
                        // The generated name and password are passed directly to registration.
                        // This request shows no progress dialog.
                        retisterInternal(activity,fastRegResult.getInfo().getUname(),fastRegResult.getInfo().getPwd());
                    }
                });
    }

    private void retisterInternal(final Activity activity,final String account, final String password){
        PostFormBuilder builder = HttpUtils.getInstance().postBASE_URL();
        builder.addDo("reg")
                .addParams("uname",account)
                .addParams("pwd", password)
                .build().execute(new CallBackAdapter<RegSucResult>(RegSucResult.class) {
                    @Override
                    protected void onNext(RegSucResult regSucResult) {
                        // 快速注册成功的
                        SPUtils.put(activity, "isautologin", true);
                        SPUtils.put(activity, "savepsd", true);

                        // After registering, the same pair logs in with isRegisterLogin true, so
                        // the new account is shown to the user.
                        loginInternal(activity,account,password,true);
                    }

                    @Override
                    protected void onErrorAfterToast(int code, String msg, String body) {

                    }
                });
    }
    private void showWelComeToast(Activity activity, String account){
        LayoutInflater inflater = LayoutInflater.from(activity);
        //获取布局
        View view = inflater.inflate(RUtils.addRInfo("layout",
                "fendatro_dialog_swiaccountloading"), null);
        TextView tv_loading_text = view.findViewById(RUtils.addRInfo("id",
                "fendatro_tv_loading_text"));

        // Fills the greeting with the account name, for example "abc" gives "亲爱的abc,欢迎回来".
        tv_loading_text.setText("亲爱的"+account+",欢迎回来");
        //获取Toast布局
        Toast toast = new Toast(activity);
        // A Toast with a custom view, placed at the top of the screen.
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(view);
        toast.show();
    }

    private void loginInternal(final Activity activity,final String account,final String password, final boolean isRegisterLogin){
        int loginType = 1;
        // md5 密码长度固定
        if (password.length() == 32) {
            loginType = 2;
        }
        PostFormBuilder builder = HttpUtils.getInstance().postBASE_URL();
        builder.addDo("login").addParams("uname", account)
                .addParams("pwd", password)
                .addParams("type", loginType + "")
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        if (loginReturn.getInfo()!=null){
                            //快速注册登入
                            if (isRegisterLogin==true){
                                // The dialog is opened on the global BaseInfo context, not on the
                                // activity passed in.
                                RegisterQuickDialog.startDialog((Activity) BaseInfo.gContext,account,password);
                            }

                            BaseInfo.loginReturn = loginReturn;
                            // Runs only when the reply carries info. A reply without info shows a
                            // failure toast and saves nothing.
                            startFloatAndSaveAccount(activity,loginReturn,account,password);
                        }else{
                            ToastUtils.toastShow(activity,"登录失败");
                        }

                    }

                    @Override
                    protected void onErrorJavaBean(LoginReturn loginReturn) {
                        // An error reply that parses into a LoginReturn opens the notice dialog
                        // and reports a login failure to the SDK.
                        AuthenticationNoticeDialogn.openFCM(activity, loginReturn, loginReturn.getInfo());
                        SDK.getInstance().loginFailResult();
                    }
                    @Override
                    protected void onErrorAfterToast(int code, String msg, String body) {

                    }
                });


    }

    private void startFloatAndSaveAccount(Activity activity,LoginReturn loginReturn, final String account, final String password){
        FastLoginAccountUtils fastLoginAccountUtils=new FastLoginAccountUtils();
        // Credentials are saved before the SDK is notified, so the next call to login finds them
        // even if a later step fails.
        fastLoginAccountUtils.saveLoginStrToCache(account,password);
        SDK.getInstance().loginResult(activity,loginReturn);
        FloatView.getInstance().startFloatView(activity);
        // The config request runs asynchronously, so the welcome toast can appear before the
        // BaseInfo fields are updated.
        getInitConfig(activity, account);

        showWelComeToast(activity,account);
    }

    /**
     * 获取init配置
     */
    private void getInitConfig(final Activity activity, String uname) {
        PostFormBuilder builder = HttpUtils.getInstance().postBASE_URL();
        builder.addDo("loginInitConfig").addParams("uname", uname).build()
                .execute(new CallBackAdapter<LoginIntConfig>(LoginIntConfig.class) {
                    @Override
                    protected void onNext(LoginIntConfig loginIntConfig) {

                        // Copies the config reply into BaseInfo statics that other SDK code reads.
                        BaseInfo.activity_status = loginIntConfig.getData().getActivity_status();

                        // status and sdk_show_type arrive as strings and are converted with
                        // Integer.parseInt. A non-numeric value throws before the later fields,
                        // the device list and the image download are handled.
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
                        //下载红包活动Logo图，做缓存
                        HBManager hbManager = new HBManager();
                        // Starts the activity logo download once the logo addresses have been
                        // stored in BaseInfo above.
                        hbManager.downloadImg();
                    }
                });
    }

    /**
     * 设置手机标识
     *
     * @param loginIntConfig 网络访问返回结果
     */
    private void addInternalImei(LoginIntConfig loginIntConfig) {
        // imeis is the same list object as BaseInfo.internal_imei. Clearing it and then adding the
        // reply's list replaces the old contents instead of adding to them. For example, three old
        // entries are removed before the new ones are added.
        List<String> imeis = BaseInfo.internal_imei;
        if (imeis.size() > 0) {
            imeis.clear();
        }
        BaseInfo.internal_imei.addAll(loginIntConfig.getData()
                .getInternal_imeis());
    }
}
