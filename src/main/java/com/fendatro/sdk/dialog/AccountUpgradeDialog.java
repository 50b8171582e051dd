/*
 * Collects a new account name, password and phone verification code, then upgrades the logged-in
 * account by sending "accountUp" with type "2". A separate "accountUpCode" request asks for the
 * code, and the countdown button starts only when that request succeeds. A successful upgrade
 * updates cached credentials, sets global upgrade flags, renames the stored login and posts
 * AccountUpgradeEvent, which the account center handles. setCancelable(false) means the dialog
 * closes only through its close/back buttons or after success.
 */
package com.fendatro.sdk.dialog;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatro.Constants;
import com.fendatro.SDK;
import com.fendatro.demo.eventbus.AccountUpgradeEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.login.fastlogin.FastLoginAccountUtils;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.media.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.advert.common.util.toast.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.widget.CountDownTimerButton;

/**
 * 账号老用户升级 type = 2
 */

public class AccountUpgradeDialog extends BaseDialogFullScreenFragment implements View.OnClickListener {

    private TextView fendatro_tv_top_title;
    private ImageView fendatro_iv_close_dia , fendatro_iv_back_dia;
    private EditText fendatro_account_input_account,fendatro_et_ungraccount_password;    //账号
    private EditText fendatro_verificationcode_input;      //验证码输入框
    private CountDownTimerButton fendatro_btn_getverificationcode; //获取验证码按钮
    private Button fendatro_btn_upgrade_account;   //账号升级确认
    private CheckBox fendatro_cb_upgrade_hide_show;

    /**
     * The API level is required because setBackground, used for the channel restyle, needs Jelly
     * Bean.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void initView(View view) {

        fendatro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));
        fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_iv_back_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_back_dia"));
        fendatro_iv_back_dia.setOnClickListener(this);

        fendatro_account_input_account = (EditText) view.findViewById(RUtils.addRInfo("id", "fendatro_account_input_account"));
        fendatro_et_ungraccount_password = (EditText) view.findViewById(RUtils.addRInfo("id","fendatro_et_ungraccount_password"));
        fendatro_verificationcode_input = (EditText) view.findViewById(RUtils.addRInfo("id","fendatro_verificationcode_input"));
        fendatro_btn_getverificationcode = (CountDownTimerButton) view.findViewById(RUtils.addRInfo("id","fendatro_btn_getverificationcode"));
        fendatro_btn_getverificationcode.setOnClickListener(this);
        fendatro_btn_upgrade_account = (Button) view.findViewById(RUtils.addRInfo("id","fendatro_btn_upgrade_account"));
        fendatro_btn_upgrade_account.setOnClickListener(this);
        fendatro_cb_upgrade_hide_show = (CheckBox) view.findViewById(RUtils.addRInfo("id","fendatro_cb_upgrade_hide_show"));
        // Toggles the password field between plain and masked text, then keeps the cursor at the
        // end of the input.
        fendatro_cb_upgrade_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 密码输入框显示
                if (isChecked) {
                    fendatro_et_ungraccount_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    fendatro_et_ungraccount_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                fendatro_et_ungraccount_password.setSelection(fendatro_et_ungraccount_password.length());

            }
        });

        // Channels other than "1" and "68" lose the title's background drawable and get a solid
        // blue title bar and confirm button.
        if (!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")) {
            fendatro_tv_top_title.setBackground(null);
            fendatro_tv_top_title.setBackgroundColor(0xFF3389EC);
            fendatro_btn_upgrade_account.setBackgroundColor(0xFF3389EC);
        }
        setCancelable(false);
        onInflateFinishReport(view, "230");
    }

    /**
     * Calls made within 300 ms of a previous one, as judged by isFastDoubleClick, are dropped. The
     * uid comes from SDK.getInstance().getUser() without a null check, so a logged-in user is
     * required.
     */
    private void setAccountUpgrade(final String uname, final String pwd, String phoneCode){
        if(CommonUtils.isFastDoubleClick(300)) return ;
        LogReportUtils.getDefault().onReportInterval("250");
        HttpUtils.getInstance().postBASE_URL()
                .isShowprogressDia(mContext,true,"正在升级账号")
                .addDo("accountUp")
                .addParams("type","2")
                .addParams("uname",uname)
                .addParams("pwd",pwd)
                .addParams("phone_code",phoneCode)
                .addParams("uid",SDK.getInstance().getUser().getUserID())
                .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {

            @Override
            protected void onNext(BaseData data) {
                //如果升级成功,保存保存密码
                if(getActivity() != null && CommonUtils.getBooleanFromMateData(getActivity(),"FENDATRO_USE_FAST_LOGIN")){
                    new FastLoginAccountUtils().saveLoginStrToCache(uname,pwd);
                }else{
                    LoginInfoUtils.delAccountFormSDCard(BaseInfo.loginReturn.getInfo().getUname());
                }
                // These global flags are set before the event is posted, so the account center's
                // handler sees them.
                BaseInfo.isHaveAccountUpgrade = 1; //有更新操作
                Constants.FENDATRO_ISUPDATA_ACCOUNT = true; //判断账号更新变量
                BaseInfo.loginReturn.getInfo().setUname(uname);
                AccountUpgradeEvent accountUpgradeEvent = new AccountUpgradeEvent(uname);
                EventBus.getDefault().post(accountUpgradeEvent); //更新euvent  prepare updata account info
                // Dismissing only after posting means the event is delivered while this dialog is
                // still attached.
                AccountUpgradeDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Checks the account, then the password, then the code; the first empty field shows its
        // toast and stops the upgrade.
        if (fendatro_btn_upgrade_account == v) {
            if(TextUtils.isEmpty(fendatro_account_input_account.getText().toString().trim())){
                ToastUtils.toastShow(mContext,"请输入账号");
                return;
            }
            if(TextUtils.isEmpty(fendatro_et_ungraccount_password.getText().toString().trim())){
                ToastUtils.toastShow(mContext,"请输入密码");
                return;
            }
            if(TextUtils.isEmpty(fendatro_verificationcode_input.getText().toString().trim())){
                ToastUtils.toastShow(mContext,"请输入手机验证码");
                return;
            }
            // The empty checks above look at the trimmed text, the same text that is sent.
            setAccountUpgrade(fendatro_account_input_account.getText().toString().trim()
                    ,fendatro_et_ungraccount_password.getText().toString().trim()
                    ,fendatro_verificationcode_input.getText().toString().trim());
        }else if(v == fendatro_btn_getverificationcode){
            // The same 300 ms guard applies before reporting "240" and requesting a code.
            if(CommonUtils.isFastDoubleClick(300)) return ;
            LogReportUtils.getDefault().onReportInterval("240");
            doGetCode();
        }else if (fendatro_iv_close_dia == v || fendatro_iv_back_dia == v) {
            dismiss();
        }
    }


    /**
     * The countdown starts only in onNext, so a failed request starts no timer.
     */
    private void doGetCode(){
        HttpUtils.getInstance().postBASE_URL()
                .isShowprogressDia(mContext,true,"正在获取验证码")
                .addDo("accountUpCode")
                .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {

            @Override
            protected void onNext(BaseData data) {
                ToastUtils.toastShow(AccountUpgradeDialog.this.mContext,"验证码已成功发送");
                fendatro_btn_getverificationcode.startTimer();
            }


        });
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_account_upgrade";
    }

}
