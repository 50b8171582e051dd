/*
 * Shows a server-generated account name and password and registers that account when the attached
 * register button is pressed. initData posts "get_reg_user" and fills both fields from the reply,
 * and the refresh image repeats that request. initRegister checks that both fields are filled,
 * then uses the global BaseInfo flags to choose a path. It either opens a web verification dialog
 * (whose ticket comes back through onTicketData), runs a verification-code check, or registers
 * directly. Every path ends in register, which posts "reg" and passes the credentials to
 * ControlCenter on success.
 */
package com.fendatro.sdk.login;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.TicketData;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.ControlCenter;
import com.fendatro.sdk.dialog.VerifyWebDialog;
import com.fendatro.sdk.dialog.WebViewDialog;
import com.fendatro.sdk.model.FastRegResult;
import com.fendatro.sdk.model.RegSucResult;
import com.fendatro.media.net.http.CallBackAdapter;
import com.fendatro.media.net.http.PostFormBuilder;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.advert.common.util.toast.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.verify.VerificationCodeManager;
import com.fendatro.sdk.verify.VerifyAfterListern;
import com.fendatro.sdk.widget.CustomEditText;

public class RegisterQuickView extends FrameLayout implements VerifyWebDialog.ITicketDataResult {

    /**
     * Register button supplied by the caller. It is null when the view is built from an
     * AttributeSet, and then no register click handler is attached.
     */
    private final Button mBtnAccountLoginRe;
    private CustomEditText mEtaccount_login_account;
    private EditText mEtAccountLoginPassword;
    private Activity mActivity;
    private View mView;
    private ImageView iv_login_refurbish;
    private TextView fendatro_tv_accept_agreement;
    private CheckBox fendatro_cb_accept_agreement;
    private CheckBox fendatro_cb_account_login_hide_show;
    /**
     * Address that the agreement text opens in a WebViewDialog, read once from BaseInfo when the
     * view is created.
     */
    private String fendatro_tv_accept_agreement_url = BaseInfo.argeement_url;
    /**
     * The three auth fields are filled only by onTicketData. They stay set afterwards, so any
     * later register call also sends them.
     */
    private String auth_csession_id;
    private String auth_sig;
    private String auth_token;

    public RegisterQuickView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before initView, because initView looks up every child in
        // mView.
        mView = inflate(context, RUtils.addRInfo("layout", "fendatro_register_quick"), this);
        // mActivity must be set before initData, which uses it for the progress dialog.
        mActivity = context;
        mBtnAccountLoginRe=null;
        initView();
        initData();
    }


    public RegisterQuickView(Activity context, Button btnAccountLoginRe) {
        super(context);
        mActivity = context;
        mView = inflate(context, RUtils.addRInfo("layout", "fendatro_register_quick"), this);
        mBtnAccountLoginRe = btnAccountLoginRe;
        initView();
        initData();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initData() {
        // Sends report code "50" before the account request; FastLoginImp sends the same code
        // before its own account request.
        LogReportUtils.getDefault().onReportInterval("50");
        PostFormBuilder builder = HttpUtils.getInstance().postBASE_URL();
        builder.addDo("get_reg_user").
                isShowprogressDia(mActivity, true, "账号获取中")
                .build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {

                    @Override
                    protected void onNext(FastRegResult fastRegResult) {
                        // A missing reply or missing info leaves both fields unchanged.
                        // initRegister then stops on the empty-field check.
                        if (fastRegResult != null && fastRegResult.getInfo() != null) {
                            mEtaccount_login_account.setText(fastRegResult.getInfo().getUname());
                            mEtAccountLoginPassword.setText(fastRegResult.getInfo().getPwd());
                        }
                    }
                });
    }


    private void initView() {
        mEtaccount_login_account = mView.findViewById(RUtils.addRInfo("id",
                "fendatro_account_login_account"));
        mEtAccountLoginPassword = mView.findViewById(RUtils.addRInfo("id",
                "fendatro_account_login_password"));
        // 用户名输入框删除按钮监听事件处理
        mEtaccount_login_account.setmDelListener(new CustomEditText.CustomEditTextDelListener() {
            @Override
            public void DelStr() {
                // Clearing the account field also clears the password, so a password is never left
                // without its account.
                mEtAccountLoginPassword.setText("");
            }
        });
        // 默认明文显示密码
        mEtAccountLoginPassword
                .setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
        // 快速注册的点击事件（从属性集创建时没有注册按钮）
        if (mBtnAccountLoginRe != null) mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // This handler reads the agreement checkbox field, which is assigned later in
                // initView. Clicks can only arrive after the constructor has returned, so the
                // field is set by then.
                if (fendatro_cb_accept_agreement.isChecked()) {
                    initRegister();
                } else {
                    ToastUtils.toastShow(getContext(), "请先阅读并同意用户及隐私协议");
                }
            }
        });

        iv_login_refurbish = mView.findViewById(RUtils.addRInfo("id", "iv_login_refurbish"));
        fendatro_tv_accept_agreement = mView.findViewById(RUtils.addRInfo("id", "fendatro_tv_accept_agreement"));
        fendatro_tv_accept_agreement.getPaint().setAntiAlias(true);// 抗锯齿
        fendatro_tv_accept_agreement.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        WebViewDialog dialog = new WebViewDialog();
                        dialog.Type(2);
                        dialog.show(mActivity.getFragmentManager(), fendatro_tv_accept_agreement_url);
                    }
                });

        fendatro_cb_accept_agreement = (CheckBox) mView.findViewById(RUtils
                .addRInfo("id",
                        "fendatro_cb_accept_agreement"));
        SDK.getInstance().getSDKParams().getString("media");

        // The metadata flag defaults to true. Only an explicit false forces the agreement box to
        // unchecked, so the user must tick it before registering.
        boolean needDisplay = CommonUtils.getBooleanFromMateData(SDK.getInstance().application, "FENDATRO_AGREEMENT_CHECK", true);
        if (!needDisplay) {
            fendatro_cb_accept_agreement.setChecked(false);
        }

        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh repeats the whole account request and overwrites both fields with a new
                // generated pair.
                initData();
            }
        });
        fendatro_cb_account_login_hide_show = (CheckBox) mView.findViewById(RUtils
                .addRInfo("id",
                        "fendatro_cb_account_login_hide_show"));
        fendatro_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means plain text and unchecked means masked, the reverse of a usual
                // "hide" box. It matches the plain-text default set above.
                if (isChecked) {
                    mEtAccountLoginPassword
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                } else {
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                // Moves the cursor back to the end of the password after the display mode changes.
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });
    }

    /**
     * 快速注册
     */
    protected void initRegister() {
        // Stops here when the account request failed or returned nothing, so "reg" is never sent
        // with an empty name or password.
        if (TextUtils.isEmpty(mEtaccount_login_account.getText())) {
            ToastUtils.toastShow(mActivity, "未获取账号");
            return;
        }
        if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mActivity, "未获取密码");
            return;
        }
        LogReportUtils.getDefault().onReportInterval("60");
        // Path selection: flag 1 with type 1 and a non-empty address opens the web dialog. Flag 1
        // with type 2 runs the code check, and flag 0 registers at once. Any other combination
        // matches no branch and sends nothing.
        if (BaseInfo.check_reg_virtual == 1 && BaseInfo.virtual_check_type == 1 && !TextUtils.isEmpty(BaseInfo.check_reg_virtual_url)) {

            VerifyWebDialog dialog = new VerifyWebDialog(BaseInfo.check_reg_virtual_url, this);
            dialog.show(mActivity.getFragmentManager(), "verifyDialog");
            // The dialog cannot be dismissed by the user, so the flow goes on only through
            // onTicketData.
            dialog.setCancelable(false);
        } else if (BaseInfo.check_reg_virtual == 1 && BaseInfo.virtual_check_type == 2) {
            initVerification();
        } else if (BaseInfo.check_reg_virtual == 0) {
            register();
        }
    }

    private void register() {
        PostFormBuilder builder = HttpUtils.getInstance().postBASE_URL();
        // The auth parameters are added only when all three are non-empty, so the direct path
        // sends just the name and password.
        if ((!TextUtils.isEmpty(auth_csession_id)) && (!TextUtils.isEmpty(auth_sig)) && (!TextUtils.isEmpty(auth_token))) {
            builder.addParams("auth_csession_id", auth_csession_id);
            builder.addParams("auth_sig", auth_sig);
            builder.addParams("auth_token", auth_token);
        }
        builder
                .addDo("reg")
                .addParams("uname", mEtaccount_login_account.getText().toString().trim())
                .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                .isShowprogressDia(mActivity, true)
                .build()
                .execute(new CallBackAdapter<RegSucResult>(RegSucResult.class) {

                    @Override
                    protected void onNext(RegSucResult regSucResult) {
                        // The two preference flags are set before registerSuccess, so they are
                        // already stored when the control center handles the new account.
                        SPUtils.put(mActivity, "isautologin", true);
                        SPUtils.put(mActivity, "savepsd", true);
                        RegisterConstant.register_way = "farstregister";
                        // Name and password are re-read from the fields and trimmed here. They
                        // therefore match what the "reg" request sent, unless the user edited the
                        // fields while the request was running.
                        ControlCenter.getInstance().registerSuccess(mActivity, mEtaccount_login_account.getText().toString().trim(), mEtAccountLoginPassword.getText().toString().trim(), true, BaseInfo.gChannelId, regSucResult.getSessionid());
                    }

                    @Override
                    protected void onErrorAfterToast(int code, String msg, String body) {
                    }
                });
    }

    @Override
    public void onTicketData(TicketData ticketData) {
        // Stores the verification ticket in fields because register reads them from there and
        // takes no arguments.
        auth_csession_id = ticketData.getCsession_id();
        auth_sig = ticketData.getSig();
        auth_token = ticketData.getToken();
        register();
    }

    private void initVerification() {
        VerificationCodeManager verificationCodeManager = new VerificationCodeManager(mActivity, new VerifyAfterListern() {
            @Override
            public void verifySuccessfully() {
                register();
            }

            @Override
            public void verificationFailed() {
            }
        });
        verificationCodeManager.initLoad();
    }
}
