/*
 * Shows a full-screen form that takes a real name and an ID number and posts them with the current
 * user's username as a "setFcm" request. On success it updates the shared login info and notifies
 * the optional listener and then the SDK-wide callback. A single instance is shared through
 * getInstance; onDismiss clears it, along with the static isShowing flag that
 * AuthenticationNoticeDialogn checks before opening. The flags logoutAfterClose and canClose come
 * from the fragment arguments in initView, or from setForce/setUnForce. When logoutAfterClose is
 * set, closing the form goes through logout instead of a plain dismissal. A server ret of 100002
 * hands the result to AuthenticationNoticeDialogn.
 */
package com.fendatro.sdk.dialog;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatro.SDK;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.model.FcmData;
import com.fendatro.media.net.http.CallBackAdapter;
import com.fendatro.media.net.http.Callback;
import com.fendatro.advert.net.http.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.advert.common.util.toast.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.IsFastClickUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.widget.CustomEditText;

public class AuthenticationDialog extends BaseDialogFullScreenFragment implements View.OnClickListener {

    private ImageView fendatro_iv_close_dia;
    private ImageView fendatro_iv_back_dia;
    private TextView fendatro_tv_top_title;
    private CustomEditText fendatro_et_authentication;
    private CustomEditText fendatro_et_input_id;
    private Button fendatro_btn_submit;
    /**
     * When true, the close and back icons call logout instead of reporting onFail and dismissing.
     */
    private boolean logoutAfterClose = false;
    /**
     * Passed to setCancelable in initView, but only when arguments exist, so false blocks
     * dismissal by the back key or an outside touch.
     */
    private boolean canClose = true;
    /**
     * Created lazily by getInstance and set back to null in onDismiss, so the next getInstance
     * after a dismissal builds a fresh fragment.
     */
    private static AuthenticationDialog mInstance;
    private AuthenticationListener authenticationListener;
    /**
     * Set true in initView and false in onDismiss or on the 100002 error path;
     * AuthenticationNoticeDialogn.show reads it and opens no notice while it is true.
     */
    public static boolean isShowing;

    public interface AuthenticationListener {
        void onSuccess(FcmData.InfoBean infoBean);

        void onFail();
    }

    public void setAuthenticationListener(AuthenticationListener authenticationListener) {
        this.authenticationListener = authenticationListener;
    }

    public static AuthenticationDialog getInstance() {
        if (mInstance == null) {
            mInstance = new AuthenticationDialog();
        }

        return mInstance;
    }

    /**
     * Returns true and leaves the dialog open when either flag forces it. Otherwise it dismisses
     * and returns false, e.g. logoutAfterClose false and canClose true gives dismiss() and false.
     */
    public boolean isForce() {
        if (!logoutAfterClose && canClose) {
            dismiss();
            return false;
        }

        return true;
    }

    /**
     * Called by the notice dialog when this form is already visible, so the flags change without a
     * new show.
     */
    public void setForce() {
        logoutAfterClose = true;
        canClose = false;
    }

    public void setUnForce() {
        logoutAfterClose = false;
        canClose = true;
    }


    @TargetApi(16)
    @Override
    public void initView(View v) {
        // Defaults are restored before reading arguments, so a show with no arguments is
        // non-forced; this also overwrites any setForce call made before the view was created.
        logoutAfterClose = false;
        canClose = true;
        isShowing = true;
        if (getArguments() != null) {
            logoutAfterClose = getArguments().getBoolean("logoutAfterClose");
            // A missing key gives canClose true and logoutAfterClose false, the Bundle default for
            // getBoolean.
            canClose = getArguments().getBoolean("canClose", true);
            setCancelable(canClose);
        }
        Log.i("logoutAfterClose is " + logoutAfterClose);
        // View ids are resolved by resource name at runtime through RUtils.addRInfo.
        fendatro_iv_close_dia = (ImageView) v.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_iv_back_dia = (ImageView) v.findViewById(RUtils.addRInfo("id", "fendatro_iv_back_dia"));
        fendatro_iv_back_dia.setOnClickListener(this);
        fendatro_et_authentication = (CustomEditText) v.findViewById(RUtils.addRInfo("id", "fendatro_et_authentication"));
        fendatro_et_input_id = (CustomEditText) v.findViewById(RUtils.addRInfo("id", "fendatro_et_input_id"));
        fendatro_btn_submit = (Button) v.findViewById(RUtils.addRInfo("id", "fendatro_btn_submit"));
        fendatro_btn_submit.setOnClickListener(this);
        fendatro_tv_top_title = (TextView) v.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));
        onInflateFinishReport(v, "350");
    }

    /**
     * Same condition as isForce, but it only reports the result and never dismisses.
     */
    public boolean check() {
        return logoutAfterClose || !canClose ? true : false;
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_authentication";
    }

    @Override
    public void onClick(View v) {
        // Both icons act the same; which branch runs depends only on logoutAfterClose.
        if (v == fendatro_iv_close_dia || v == fendatro_iv_back_dia) {
            if (logoutAfterClose) {
                logout();
            } else {
                if (authenticationListener != null) {
                    authenticationListener.onFail();
                }
                dismissAllowingStateLoss();
            }


        } else if (v == fendatro_btn_submit) {
            // An empty field shows that field's hint as a toast and stops, so no request goes out
            // until both fields have text.
            if (TextUtils.isEmpty(fendatro_et_authentication.getText())) {
                Toast.makeText(mContext, fendatro_et_authentication.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(fendatro_et_input_id.getText())) {
                Toast.makeText(mContext, fendatro_et_input_id.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }

            // With no logged-in user or an empty username the tap does nothing, with no toast or
            // request.
            if (SDK.getInstance().getUser() == null || TextUtils.isEmpty(SDK.getInstance().getUser().getUsername())) {
                return;
            }

            LogReportUtils.getDefault().onReportInterval("360");
            // Both entered values are trimmed before sending, and a progress dialog is shown while
            // the request runs.
            HttpUtils.getInstance().postBASE_URL()
                    .addDo("setFcm")
                    .addParams("uname", SDK.getInstance().getUser().getUsername())
                    .isShowprogressDia(mContext, true)
                    .addParams("idcard", fendatro_et_input_id.getText().toString().trim())
                    .addParams("truename", fendatro_et_authentication.getText().toString().trim())
                    .build()
                    .execute(new CallBackAdapter<FcmData>(FcmData.class) {
                        @Override
                        protected void onNext(FcmData data) {
                            // A null body or info ends the handler early: the login info, listener
                            // and dialog are left as they were.
                            if (data == null || data.getInfo() == null) {
                                return;
                            }
                            // Login state is updated before the listener runs, so the listener
                            // already sees fcm as 1 and the new adult value and age.
                            BaseInfo.loginReturn.getInfo().setFcm(1);
                            BaseInfo.loginReturn.getInfo().setAdult(data.getInfo().getAdult());
                            BaseInfo.loginReturn.getInfo().setAge(data.getInfo().getAge());
                            Toast.makeText(mContext, "认证成功", Toast.LENGTH_SHORT).show();
                            if (authenticationListener != null) {
                                authenticationListener.onSuccess(data.getInfo());
                            }

                            // The form is dismissed before the SDK-wide callback below, so the
                            // callback runs after the dismissal call.
                            dismissAllowingStateLoss();

                            //游戏可开关实名认证完成后回调
                            boolean isUseAuthenticationCallBack = CommonUtils.getBooleanFromMateData(SDK.getInstance().application,
                                    "FENDATRO_USE_AUTHENTICATION_CALLBACK", false);

                            // Example: flag false means the callback always fires; flag true with
                            // callback type 2 fires it; flag true with type 1 only logs.
                            int callbackSwitch = BaseInfo.loginReturn.getInfo().getCp_login_callback_type();

                            if (isUseAuthenticationCallBack) {
                                if (callbackSwitch == 2) {

                                    // The extra log upload is started before the callback, and
                                    // nothing waits for it, since its callbacks are empty.
                                    lastStepBeforeCallbackUpLoad();

                                    ConnectSDK.getSDKCallBack().onAuthentication(SDK.getInstance().getUser());
                                } else {
                                    Log.i("callback switcher is enable, but not allow callback from authentication");
                                }
                            } else {
                                lastStepBeforeCallbackUpLoad();

                                ConnectSDK.getSDKCallBack().onAuthentication(SDK.getInstance().getUser());
                            }
                        }

                        @Override
                        protected void onErrorJavaBean(FcmData data) {
                            // Only ret 100002 is handled; any other error leaves the form open and
                            // unchanged.
                            if (data.getRet() == 100002) {
                                dismissAllowingStateLoss();
                                // Cleared here, not left to onDismiss, because
                                // AuthenticationNoticeDialogn.show opens nothing while
                                // AuthenticationDialog.isShowing is true.
                                isShowing = false;

                                AuthenticationNoticeDialogn.openFCM(getActivity(), data, data.getInfo());
                            }
                        }
                    });
        }
    }


    /**
     * The logout happens only when IsFastClickUtils.isFastClick(2000) returns true; otherwise it
     * shows a warning toast and the form stays open.
     */
    private void logout() {
        if (!IsFastClickUtils.isFastClick(2000)) {
            ToastUtils.toastShow(BaseInfo.gContext, "游戏强制实名认证，再关闭将会注销游戏");
        } else {
            // After reporting the logout, it calls the listener's onFail and closes this form plus
            // the account and user-center dialogs.
            SDK.getInstance().onResult(8, "logout success");
            logoutAfterClose = false;

            if (authenticationListener != null) {
                authenticationListener.onFail();
            }

            dismissAllowingStateLoss();

            // Uses the SDK activity's fragment manager; a tag lookup returns null when that dialog
            // is not shown, so each dismissal is guarded.
            FragmentManager fragmentManager = SDK.getInstance().getActivity().getFragmentManager();

            AccountDialog accountDialog = (AccountDialog) fragmentManager.findFragmentByTag("accountDialog");

            if (accountDialog != null) {
                accountDialog.dismissAllowingStateLoss();
            }

            UserCenterDialog userCenterDialog = (UserCenterDialog) fragmentManager.findFragmentByTag("userCenterDialog");

            if (userCenterDialog != null) {
                userCenterDialog.dismissAllowingStateLoss();
            }
        }
    }

    //在向游戏进行回调之前再次上传日志（辅助日志）
    private void lastStepBeforeCallbackUpLoad() {

        // Posts to the error-log URL with step "last"; success and failure are both ignored.
        HttpUtils.getInstance().post()
                .url(BaseService.getURL_ERRORLOG())
                .addParams("step", "last")
                .addParams("content", "this is last step before callback to cp")
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {

                    @Override
                    protected void onNext(BaseData data) {

                    }

                    @Override
                    protected void onError(int ret, String msg, String data) {

                    }
                });
    }


    /**
     * Resets both flags, isShowing and mInstance, so a later getInstance gives a new non-forced
     * fragment and the notice dialog may open again.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.i("onDismiss");
        logoutAfterClose = false;
        canClose = true;
        isShowing = false;
        mInstance = null;
    }
}
