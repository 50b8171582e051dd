/*
 * Password-change screen. onClick checks the two fields, then changePassword posts them with the
 * logged-in user's name. On success the dialog saves the new login to the cache and closes itself.
 * It also closes the dialogs tagged accountDialog and userCenterDialog, then shows the logout
 * notice. Those dialogs are found by tag in the host activity's fragment manager, so the tags must
 * match the ones used when they were shown.
 */
package com.fendatro.sdk.dialog;

import android.app.DialogFragment;
import android.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fendatro.SDK;
import com.fendatro.advert.common.util.toast.ToastUtils;
import com.fendatro.media.net.http.CallBackAdapter;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;

/**
 * 修改密码: sends the old and the new password (do=change_password). On success the new password
 * replaces the old one in the account history, the user centre closes and the user is asked to
 * log in again with it.
 */
public class ChangePsdDialog extends BaseDialogFullScreenFragment implements View.OnClickListener {

    private ImageView fendatro_iv_close_dia, fendatro_iv_back_dia;
    private EditText fendatro_et_old_password, fendatro_et_new_password;
    private Button fendatro_btn_change_psd;

    @Override
    public void initView(View view) {
        fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_iv_back_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_back_dia"));
        fendatro_iv_back_dia.setOnClickListener(this);
        fendatro_et_old_password = (EditText) view.findViewById(RUtils.addRInfo("id", "fendatro_et_old_password"));
        fendatro_et_new_password = (EditText) view.findViewById(RUtils.addRInfo("id", "fendatro_et_new_password"));
        fendatro_btn_change_psd = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_change_psd"));
        fendatro_btn_change_psd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == fendatro_iv_close_dia || v == fendatro_iv_back_dia) {
            dismiss();
        } else if (v == fendatro_btn_change_psd) {
            // Both fields are trimmed, so "  abc " is sent and compared as "abc".
            String oldPwd = fendatro_et_old_password.getText().toString().trim();
            String newPwd = fendatro_et_new_password.getText().toString().trim();
            // Checks run in order: empty old password, empty new password, then equal passwords.
            // The first one that fails shows its toast and stops.
            if (TextUtils.isEmpty(oldPwd)) {
                ToastUtils.toastShow(mContext, "请输入原密码");
                return;
            }
            if (TextUtils.isEmpty(newPwd)) {
                ToastUtils.toastShow(mContext, "请输入新密码");
                return;
            }
            // The comparison uses the trimmed text, so " a" and "a" count as the same password.
            if (newPwd.equals(oldPwd)) {
                ToastUtils.toastShow(mContext, "新密码不能与原密码相同");
                return;
            }
            changePassword(oldPwd, newPwd);
        }
    }

    private void changePassword(String oldPwd, final String newPwd) {
        // A repeat tap within the interval given to isFastDoubleClick returns here and sends no
        // second request.
        if (CommonUtils.isFastDoubleClick(300)) return;
        // With no logged-in user, only a toast is shown and no request is sent.
        if (SDK.getInstance().getUser() == null) {
            ToastUtils.toastShow(mContext, "请先登录");
            return;
        }
        // Kept final because the success callback later saves this name together with the new
        // password.
        final String uname = SDK.getInstance().getUser().getUsername();
        // A progress dialog shows while the request runs. Failures are left to CallBackAdapter's
        // default handling, since onErrorAfterToast is not overridden.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("change_password")
                .addParams("uname", uname)
                .addParams("pwd", oldPwd)
                .addParams("new_pwd", newPwd)
                .isShowprogressDia(mContext, true, "正在修改")
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        ToastUtils.toastShow(mContext, "密码修改成功");
                        // The cached entry for this username now holds the new password.
                        LoginInfoUtils.saveLoginInfoToCache(mContext, uname, newPwd, true);
                        // The allowing-state-loss variants avoid an exception when the answer
                        // arrives after the activity has saved its state.
                        dismissAllowingStateLoss();
                        // The account page and the user centre close, so only the notice stays.
                        dismissByTag("accountDialog");
                        dismissByTag("userCenterDialog");
                        LogoutAfterUpdataAccountDialog logoutDialog = new LogoutAfterUpdataAccountDialog();
                        logoutDialog.setBackLoginNotifyText("密码修改成功!\n为了账号的安全,请使用新密码重新登录!");
                        logoutDialog.show(mContext.getFragmentManager(), "logoutAfterUpdataAccountDialog");
                    }
                });
    }

    /**
     * When no fragment has the tag, or it is not a DialogFragment, nothing happens.
     */
    private void dismissByTag(String tag) {
        Fragment fragment = mContext.getFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_change_psd";
    }
}
