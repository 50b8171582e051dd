/*
 * Builds the phone-number login panel. It inflates the phone layout into itself, wires its own
 * code-request button and a login button passed in by the caller, and allows login only while the
 * agreement checkbox is ticked. A successful code request keeps the result, stores the returned
 * session id in BaseInfo.tempPhpsessid and starts the button's countdown. Login proceeds only
 * after such a result exists: it posts that session id with the typed code, and a successful reply
 * goes to LoginControl.startFloatAndSaveAccount, which finishes the shared login flow.
 */
package com.fendatro.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.dialog.WebViewDialog;
import com.fendatro.sdk.model.GetVerificationCodeResult;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.media.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.advert.common.util.toast.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.widget.CountDownTimerButton;

public class LoginByPhoneNunView extends FrameLayout implements View.OnClickListener {
	private EditText mET_PhoneNumInput;
	private EditText mET_VerificationCodeInput;
	private CountDownTimerButton mBtn_GetVerificationCode;
	private Button mBtn_LoginByPhoneNum;
	/**
	 * Stays null until a code request succeeds. doPhoneLogin uses only this null check to decide
	 * whether a code was requested, and a later request simply replaces it.
	 */
	private GetVerificationCodeResult mGetVerificationCodeResult;
	private View mView;
	private CheckBox fendatro_cb_accept_agreement;
	private TextView fendatro_tv_accept_agreement;
	/**
	 * Copied from the static when the view is constructed, so a later reassignment of
	 * BaseInfo.argeement_url is not seen by this view.
	 */
	private String fendatro_tv_accept_agreement_url = BaseInfo.argeement_url;
	private Activity mActivity;

	/**
	 * Inflates with a null root, so the layout is not attached to this view. initView is not
	 * called, so mActivity and every widget field stay null here.
	 */
	public LoginByPhoneNunView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mView = View.inflate(context, RUtils.addRInfo("layout", "fendatro_login_phonenum"), null);
	}

	/**
	 * The context must be an Activity, since it is cast and later used for the fragment manager
	 * and progress dialogs. phoneLoginBtn must be non-null before initView runs, because initView
	 * sets its click listener.
	 */
	public LoginByPhoneNunView(Context context, Button phoneLoginBtn) {
		super(context);
		mActivity = (Activity) context;
		mView = View.inflate(context, RUtils.addRInfo("layout", "fendatro_login_phonenum"), this);
		mBtn_LoginByPhoneNum = phoneLoginBtn;
		initView();
	}

	private void initView() {
		mET_PhoneNumInput = (EditText) mView.findViewById(RUtils.addRInfo("id", "fendatro_phonenum_input"));
		mET_VerificationCodeInput = (EditText) mView.findViewById(RUtils.addRInfo("id", "fendatro_verificationcode_input"));
		mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById(RUtils.addRInfo("id", "fendatro_btn_getverificationcode"));
		mBtn_GetVerificationCode.setOnClickListener(this);
		mBtn_LoginByPhoneNum.setOnClickListener(this);

		fendatro_cb_accept_agreement = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "fendatro_cb_accept_agreement"));
		SDK.getInstance().getSDKParams().getString("media");
		// The checkbox keeps its layout default unless the manifest meta-data
		// FENDATRO_AGREEMENT_CHECK is false; a missing key counts as true.
		if (!CommonUtils.getBooleanFromMateData(SDK.getInstance().application, "FENDATRO_AGREEMENT_CHECK", true)) {
			fendatro_cb_accept_agreement.setChecked(false);
		}
		fendatro_tv_accept_agreement = (TextView) mView.findViewById(RUtils.addRInfo("id", "fendatro_tv_accept_agreement"));
		fendatro_tv_accept_agreement.getPaint().setAntiAlias(true);// 抗锯齿
		fendatro_tv_accept_agreement.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				WebViewDialog webViewDialog = new WebViewDialog();
				webViewDialog.Type(2);
				webViewDialog.show(mActivity.getFragmentManager(), fendatro_tv_accept_agreement_url);

			}
		});

	}

	@Override
	public void onClick(View v) {
		// Dispatches by identity against the two buttons. The agreement checkbox gates only login,
		// not the code request.
		if (v == mBtn_GetVerificationCode) {
			// Reported before the request is built, so the event is logged even when sending
			// fails.
			LogReportUtils.getDefault().onReportInterval("80");
			getVerificationCode();
		} else if (v == mBtn_LoginByPhoneNum) {
			if (fendatro_cb_accept_agreement.isChecked()) {
				doPhoneLogin();
			} else {
				ToastUtils.toastShow(getContext(), "请先阅读并同意用户及隐私协议");
			}

		}

	}

	private void getVerificationCode() {

		// The phone number is sent exactly as typed, and a progress dialog is shown on mActivity
		// while the request runs.
		HttpUtils.getInstance().postBASE_URL().addDo("get_login_phone_code").addParams("phone", mET_PhoneNumInput.getText().toString()).isShowprogressDia(mActivity, true, "验证码发送中").build().execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
			@Override
			protected void onNext(GetVerificationCodeResult getVerificationCodeResult) {
				mGetVerificationCodeResult = getVerificationCodeResult;
				// check_login_phone_code sends this session back with the code
				BaseInfo.tempPhpsessid = getVerificationCodeResult.getSessionid();
				// The countdown starts only in onNext, so a failed request leaves the button free
				// for another try.
				mBtn_GetVerificationCode.startTimer();
				ToastUtils.toastShow(mActivity, "发送验证码成功");
			}

		});

	}

	private void doPhoneLogin() {
		// Only the existence of a code result is checked. The typed code is sent as entered to
		// check_login_phone_code.
		if (mGetVerificationCodeResult != null) {
			LogReportUtils.getDefault().onReportInterval("90");
			// Sends the session id that getVerificationCode stored in BaseInfo rather than one
			// read from mGetVerificationCodeResult, so both come from the latest successful
			// request.
			HttpUtils.getInstance().postBASE_URL().addDo("check_login_phone_code").addParams("phpsessid", BaseInfo.tempPhpsessid).addParams("code", mET_VerificationCodeInput.getText().toString()).isShowprogressDia(mActivity, true, "登陆中...").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
				@Override
				protected void onNext(LoginReturn loginReturn) {
					BaseInfo.loginReturn = loginReturn;

					// Passes BaseInfo.gContext cast to Activity rather than mActivity, the
					// password taken from the reply, save set to true, and channel "1", which is
					// one of the two channels for which LoginControl caches credentials.
					LoginControl.getInstance().startFloatAndSaveAccount((Activity) BaseInfo.gContext, loginReturn, loginReturn.getInfo().getP(), true, "1", true, "LOGIN_BY_PHONE_CODE");
					LogReportUtils.getDefault().onRegisterSuccReport(mActivity, loginReturn.getInfo().getUname());
				}


				@Override
				public void onErrorData(int errorCode, String errorMsg, String fullMsg, String dataError) {
					// Only reports the failure; this override makes no UI change.
					LogReportUtils.getDefault().onLoginErrorReport(errorMsg, fullMsg, dataError);
				}

				@Override
				protected void onErrorJavaBean(LoginReturn loginReturn) {
					AuthenticationNoticeDialogn.openFCM(mActivity, loginReturn, loginReturn.getInfo());
				}
			});
		} else {
			ToastUtils.toastShow(mActivity, "请先获取验证码");
		}
	}

}
