/*
 * Builds the account-and-password login form inside a FrameLayout, fills it from saved accounts,
 * and sends the login when the host's login button is pressed. The click handler checks the fields
 * and the agreement box. It then picks a web check dialog, an in-game verification code or a
 * direct request, following the switches the init answer left in BaseInfo. A passed check leads to
 * loginInternal; the web dialog gets there through onTicketData, which first stores the three auth
 * values that loginInternal adds to the form. A successful answer is stored in
 * BaseInfo.loginReturn and handed to LoginControl together with the password.
 */
package com.fendatro.sdk.login;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendatro.Constants;
import com.fendatro.SDK;
import com.fendatro.TicketData;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.dialog.VerifyWebDialog;
import com.fendatro.sdk.dialog.WebViewDialog;
import com.fendatro.sdk.login.fastlogin.FastLoginAccountUtils;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.media.net.http.CallBackAdapter;
import com.fendatro.media.net.http.PostFormBuilder;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.advert.common.util.toast.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.verify.VerificationCodeManager;
import com.fendatro.sdk.verify.VerifyAfterListern;
import com.fendatro.sdk.widget.CustomEditText;
import com.fendatro.sdk.widget.LoadingDialog;

/**
 * Account and password login page. The fields start with the fast-login account when one is kept,
 * else with the last account logged in; after an account upgrade they start empty.
 */
public class LoginByAccountView extends FrameLayout implements View.OnClickListener, VerifyWebDialog.ITicketDataResult {

    private Activity mActivity;
    private View mView;
    private CustomEditText mET_Account;
    private EditText mET_Password;
    private Button mBtn_Login;
    private CheckBox fendatro_cb_account_login_hide_show;
    private CheckBox fendatro_cb_accept_agreement;
    private TextView fendatro_tv_accept_agreement;
    /**
     * Read once, when the view is built, so a later change to BaseInfo.argeement_url does not
     * reach this view.
     */
    private String fendatro_tv_accept_agreement_url = BaseInfo.argeement_url;
    /**
     * uname and password are set on each click and read later by the login callback, so the
     * account is saved with the same password that was sent.
     */
    private String uname;
    private String password;

    /**
     * loginBtn belongs to the caller's layout, not to this view; this view takes over its click
     * listener, so setting another listener on it would cut this view's login.
     */
    public LoginByAccountView(Activity activity, Button loginBtn) {
        super(activity);
        this.mActivity = activity;
        // With this view as root, the layout is attached to this FrameLayout and the returned view
        // is this view itself.
        mView = inflate(mActivity, RUtils.addRInfo("layout", "fendatro_login_account"), this);
        mBtn_Login = loginBtn;
        // Must run after mBtn_Login is set, because initView registers the click listener on it.
        initView();
    }

    private void initView() {
        mET_Account = (CustomEditText) mView.findViewById(RUtils.addRInfo("id", "fendatro_account_login_account"));
        mET_Password = (EditText) mView.findViewById(RUtils.addRInfo("id", "fendatro_account_login_password"));
        // 清除账号时一并清除密码
        mET_Account.setmDelListener(new CustomEditText.CustomEditTextDelListener() {
            @Override
            public void DelStr() {
                mET_Password.setText("");
            }
        });
        mBtn_Login.setOnClickListener(this);

        fendatro_cb_account_login_hide_show = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "fendatro_cb_account_login_hide_show"));
        fendatro_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it.
                if (isChecked) {
                    mET_Password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mET_Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Keeps the caret at the end of the password after the display changes.
                mET_Password.setSelection(mET_Password.length());
            }
        });

        fendatro_cb_accept_agreement = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "fendatro_cb_accept_agreement"));
        // The meta-data flag defaults to true; only an explicit false unchecks the box, otherwise
        // the layout's own starting state stays.
        if (!CommonUtils.getBooleanFromMateData(SDK.getInstance().application, "FENDATRO_AGREEMENT_CHECK", true)) {
            fendatro_cb_accept_agreement.setChecked(false);
        }
        fendatro_tv_accept_agreement = (TextView) mView.findViewById(RUtils.addRInfo("id", "fendatro_tv_accept_agreement"));
        fendatro_tv_accept_agreement.getPaint().setAntiAlias(true);// 抗锯齿
        fendatro_tv_accept_agreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewDialog webViewDialog = new WebViewDialog();
                webViewDialog.Type(2);
                // The agreement URL is passed as the show tag argument.
                webViewDialog.show(mActivity.getFragmentManager(), fendatro_tv_accept_agreement_url);
            }
        });

        // Runs last, after both fields have been found.
        initAccount();
    }

    private void initAccount() {
        // 账号升级后旧账密已失效，不填入
        if (Constants.FENDATRO_ISUPDATA_ACCOUNT) {
            // The flag is cleared here, so only the first form built after an upgrade starts
            // empty; the next one fills in again.
            Constants.FENDATRO_ISUPDATA_ACCOUNT = false;
            return;
        }
        // The fast-login account wins; the cached last login is used only when that account is
        // null or has an empty name.
        LoginInfo loginInfo = new FastLoginAccountUtils().getLoginInfo();
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.getU())) {
            loginInfo = LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, LoginInfoUtils.getLoginInfoFormCache());
        }
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getU())) {
            mET_Account.setText(loginInfo.getU());
            // A saved password may be 32 characters long, and loginInternal then sends it with
            // type 2.
            mET_Password.setText(loginInfo.getP());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtn_Login) {
            // Both values are trimmed, so a field holding only spaces counts as empty.
            uname = mET_Account.getText().toString().trim();
            password = mET_Password.getText().toString().trim();
            if (TextUtils.isEmpty(uname)) {
                ToastUtils.toastShow(mActivity, "请输入账号");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtils.toastShow(mActivity, "请输入密码");
                return;
            }
            // Checks run in the order account, password, agreement, so a click shows at most one
            // toast.
            if (!fendatro_cb_accept_agreement.isChecked()) {
                ToastUtils.toastShow(mActivity, "请先阅读并同意用户及隐私协议");
                return;
            }
            // The web check needs check_login_virtual 1, virtual_check_type 1 and a non-empty
            // check URL.
            if (BaseInfo.check_login_virtual == 1 && BaseInfo.virtual_check_type == 1 && !TextUtils.isEmpty(BaseInfo.check_login_virtual_url)) {
                // 网页验证
                VerifyWebDialog verifyWebDialog = new VerifyWebDialog(BaseInfo.check_login_virtual_url, this);
                verifyWebDialog.show(mActivity.getFragmentManager(), "verifyDialog");
                // Back presses and outside taps do not close the check dialog.
                verifyWebDialog.setCancelable(false);
            } else if (BaseInfo.check_login_virtual == 1 && BaseInfo.virtual_check_type == 2) {
                //使用游戏内验证码
                initVerification();
            } else if (BaseInfo.check_login_virtual == 0) {
                loginInternal();
            }
        }
    }

    private void loginInternal() {
        PostFormBuilder postFormBuilder = HttpUtils.getInstance().postBASE_URL();
        // The auth values are sent only when all three are non-empty; otherwise none of them is
        // sent.
        if (!TextUtils.isEmpty(auth_csession_id) && !TextUtils.isEmpty(auth_sig) && !TextUtils.isEmpty(auth_token)) {
            //添加验证参数
            postFormBuilder.addParams("auth_csession_id", auth_csession_id);
            postFormBuilder.addParams("auth_sig", auth_sig);
            postFormBuilder.addParams("auth_token", auth_token);
        }
        // 32位视为已加密的密码
        int type = password.length() == 32 ? 2 : 1;
        // Example: a typed 6-character password goes with type 1, while a 32-character one goes
        // with type 2. The request shows a progress dialog and posts do=login with uname, pwd and
        // type.
        postFormBuilder.addDo("login").isShowprogressDia(mActivity, true, "登陆中").addParams("uname", uname)
                .addParams("pwd", password).addParams("type", type + "").build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        // A null info counts as a failed login even though the request itself
                        // succeeded.
                        if (loginReturn.getInfo() != null) {
                            // Stored before LoginControl runs, so code reached from there can read
                            // the new answer.
                            BaseInfo.loginReturn = loginReturn;
                            LoginControl.getInstance().startFloatAndSaveAccount(mActivity, loginReturn, password, true,
                                    BaseInfo.gChannelId, true, "LOGIN_BY_ACCOUNT");
                        } else {
                            ToastUtils.toastShow(mActivity, "登录失败");
                        }
                    }

                    @Override
                    protected void onErrorAfterToast(int errorCode, String errorMsg, String fullMsg) {
                        // Closes the progress dialog once the error toast has been shown.
                        LoadingDialog.cancelDialogForLoading();
                    }

                    @Override
                    public void onErrorData(int errorCode, String errorMsg, String fullMsg, String dataError) {
                        // Passes the error details on to the log report.
                        LogReportUtils.getDefault().onLoginErrorReport(errorMsg, fullMsg, dataError);
                    }

                    @Override
                    protected void onErrorJavaBean(LoginReturn lr) {
                        // Hands this kind of error answer to the real-name notice, together with
                        // its info.
                        AuthenticationNoticeDialogn.openFCM(mActivity, lr, lr.getInfo());
                    }
                });
    }

    /**
     * Set only by onTicketData; they stay for the life of this view.
     */
    private String auth_csession_id, auth_sig, auth_token;

    /**
     * 网页验证码返回值
     */
    @Override
    public void onTicketData(TicketData ticketData) {
        auth_csession_id = ticketData.getCsession_id();
        auth_sig = ticketData.getSig();
        auth_token = ticketData.getToken();
        // The login starts right after the check result is stored, so the request carries it.
        loginInternal();
    }

    /**
     * 游戏内验证码。
     */
    private void initVerification() {
        // A passed code check sends the login; a failed one does nothing, so the user stays on the
        // form.
        new VerificationCodeManager(mActivity, new VerifyAfterListern() {
            @Override
            public void verifySuccessfully() {
                loginInternal();
            }

            @Override
            public void verificationFailed() {
            }
        }).initLoad();
    }
}
