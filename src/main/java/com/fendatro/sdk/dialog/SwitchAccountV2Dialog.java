/*
 * A full-screen form for switching to another account by name and password. Submit rejects empty
 * fields with a toast and otherwise sends a login request. Only a response that carries info
 * counts as success: the pair is saved through FastLoginAccountUtils, a toast is shown, the dialog
 * closes and the ChangeAccountListener is called. A response without info shows a failure toast
 * and leaves the dialog open for another try.
 */
package com.fendatro.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fendatro.sdk.login.fastlogin.FastLoginAccountUtils;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.media.net.http.CallBackAdapter;
import com.fendatro.advert.common.util.toast.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;

public class SwitchAccountV2Dialog extends BaseDialogFullScreenFragment implements View.OnClickListener {
    ChangeAccountListener changeAccountListener;
    Button fendatro_btn_submit;
    EditText fendatro_et_account_switch;
    EditText fendatro_et_password_switch;
    ImageView fendatro_iv_close_dia;

    @Override
    public void initView(View view) {
        fendatro_et_account_switch = (EditText) view.findViewById(RUtils.addRInfo("id", "fendatro_et_account_switch"));
        fendatro_et_password_switch = (EditText) view.findViewById(RUtils.addRInfo("id", "fendatro_et_password_switch"));
        fendatro_btn_submit = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_submit"));
        fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_btn_submit.setOnClickListener(this);
        fendatro_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == fendatro_btn_submit) {
            String account = fendatro_et_account_switch.getText().toString();
            String password = fendatro_et_password_switch.getText().toString();
            // The account is checked before the password, so when both are empty only the account
            // toast appears.
            if (TextUtils.isEmpty(account) && getActivity() != null) {
                ToastUtils.toastShow(getActivity(), "账号不能为空");
                return;
            }
            if (TextUtils.isEmpty(password) && getActivity() != null) {
                ToastUtils.toastShow(getActivity(), "密码不能为空");
                return;
            }
            //注册用户账号游客账号都给验证
            verify(account, password);
        } else if (view == fendatro_iv_close_dia) {
            dismissAllowingStateLoss();
        }
    }

    public void setChangeAccountListener(ChangeAccountListener changeAccountListener) {
        this.changeAccountListener = changeAccountListener;
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_account_switch";
    }

    /**
     * Set through setChangeAccountListener and called once per successful switch, after the dialog
     * has been dismissed.
     */
    interface ChangeAccountListener {
        void onChange();
    }

    private void verify(final String account, final String password) {
        // type is sent as a decimal string. It is 1 by default and 2 only when the password is
        // exactly 32 characters long, so a 31- or 33-character password is still sent as 1.
        int type = 1;
        if (password.length() == 32) { //游客
            type = 2;
        }
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("login")
                .addParams("uname", account)
                .addParams("pwd", password)
                .addParams("type", type + "")
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn lr) {
                        // Success is judged by getInfo() being non-null, not by onNext being
                        // reached.
                        if (lr.getInfo() != null) {
                            FastLoginAccountUtils fastLoginAccountUtils = new FastLoginAccountUtils();
                            fastLoginAccountUtils.saveLoginStrToCache(account,password);
                            ToastUtils.toastShow(getActivity(), "切换成功,重新登录");
                            dismissAllowingStateLoss();
                            if (changeAccountListener != null) {
                                changeAccountListener.onChange();
                            }
                        } else {
                            ToastUtils.toastShow(getActivity(), "切换失败,账号或密码错误");
                        }
                    }

                    // Both error hooks are empty, so a failed request leaves the dialog open and
                    // this class takes no action.
                    @Override
                    protected void onErrorJavaBean(LoginReturn lr) {
                    }

                    @Override
                    protected void onErrorAfterToast(int code, String message, String errorLog) {
                    }
                });
    }


}
