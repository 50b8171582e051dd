/*
 * Quick-login panel that fills in a previously used account and logs it in with its stored
 * password. On channels "1" and "67" accounts come from the local login cache, otherwise from a
 * "getuuid" request; either way mList holds the list and uname/password hold the chosen
 * credentials, which the login request sends instead of the text field. The more button opens a
 * PopupWindow whose LoginHistoryAdapter lets the user pick or delete an entry, updating those
 * fields. The enter button runs web verification, in-game code verification or none, as BaseInfo
 * decides, and each path ends in loginInternal.
 */
package com.fendatro.sdk.login;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendatro.Constants;
import com.fendatro.TicketData;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.dialog.VerifyWebDialog;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.GetUuidAccount;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.media.net.http.CallBackAdapter;
import com.fendatro.media.net.http.PostFormBuilder;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.advert.common.util.toast.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.verify.VerificationCodeManager;
import com.fendatro.sdk.verify.VerifyAfterListern;

import java.util.Collections;
import java.util.List;

/**
 * VerifyWebDialog returns its result through onTicketData, which stores the auth values and logs
 * in.
 */
public class FastLoginView extends FrameLayout implements View.OnClickListener, VerifyWebDialog.ITicketDataResult {

	private Activity mActivity;
	private View mView;
	private EditText mET_Account;
	private ImageView mIV_DeleteAccount, mIV_AccountMore;
	private LinearLayout mLayout;

	private ListView mListView;
	private LoginHistoryAdapter mAdapter;
	private PopupWindow pop;
	/**
	 * Account list shown in the popup, in reversed order; getCount and getView read it on every
	 * refresh.
	 */
	private List<LoginInfo> mList;
	private GetUuidAccount getUuidBean;
	private DismissListener dismissListener;
	/**
	 * Credentials sent by loginInternal; set from history, the server list or a popup pick and
	 * cleared when the shown account is deleted, never read back from mET_Account.
	 */
	private String uname;
	private String password;

	public FastLoginView(Activity activity, DismissListener dismissListener) {
		super(activity);
		this.mActivity = activity;
		this.dismissListener = dismissListener;
		mView = inflate(mActivity, RUtils.addRInfo("layout", "fendatro_login_fast"), this);
		initView();
	}

	/**
	 * Inflates the layout without attaching it and skips initView, so the field views, listeners
	 * and dismissListener stay unset.
	 */
	public FastLoginView(Activity activity, AttributeSet attrs) {
		super(activity, attrs);
		this.mActivity = activity;
		mView = inflate(mActivity, RUtils.addRInfo("layout", "fendatro_login_fast"), null);
	}

	private TextView fendatro_account_fast_enter, fendatro_account_fast_dismiss;

	private void initView() {
		mET_Account = (EditText) mView.findViewById(RUtils.addRInfo("id", "fendatro_et_account_login_account"));

		mLayout = (LinearLayout) mView.findViewById(RUtils.addRInfo("id", "fendatro_linearlayout_account"));

		mIV_DeleteAccount = (ImageView) mView.findViewById(RUtils.addRInfo("id", "fendatro_login_del_account"));
		mIV_DeleteAccount.setOnClickListener(this);

		mIV_AccountMore = (ImageView) mView.findViewById(RUtils.addRInfo("id", "fendatro_account_login_more"));
		mIV_AccountMore.setOnClickListener(this);

		fendatro_account_fast_enter = (TextView) mView.findViewById(RUtils.addRInfo("id", "fendatro_account_fast_enter"));
		fendatro_account_fast_enter.setOnClickListener(this);

		fendatro_account_fast_dismiss = (TextView) mView.findViewById(RUtils.addRInfo("id", "fendatro_account_fast_dismiss"));
		fendatro_account_fast_dismiss.setOnClickListener(this);

		if (isFendatro()) {
			// initsetAccount also reloads mList; ret is dereferenced directly, so the cache must
			// yield an entry here.
			final LoginInfo ret = initsetAccount();
			uname = ret.getU();
			password = ret.getP();

			if (mList != null && mList.size() != 0) {
				// 布局完成后再填入账号
				mET_Account.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					// Runs once: the listener removes itself after setting the text, using the
					// method name the API level provides.
					public void onGlobalLayout() {
						mET_Account.setText(ret.getU());
						if (Build.VERSION.SDK_INT >= 16) {
							mET_Account.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							mET_Account.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				});
			}
		} else {
			// Asynchronous; the field and credentials stay empty until the response arrives.
			initServerAccount();
		}


		mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				String accountString = mET_Account.getText().toString();
				// Any focus change closes a showing history popup and drops it, so the next open
				// builds a new one.
				closePopWindow();
				if (hasFocus) { // 显示 delete
					if (accountString != null && !accountString.equals("")) {
						mIV_DeleteAccount.setVisibility(View.VISIBLE);
					}

				} else {
					mIV_DeleteAccount.setVisibility(View.GONE);
				}
			}
		});

		// When the cache has no usable first account and the update flag is set, the field is
		// cleared once and the flag reset.
		if (LoginInfoUtils.getLoginInfoFormCache() == null || LoginInfoUtils.getLoginInfoFormCache().size() == 0
				|| TextUtils.isEmpty(LoginInfoUtils.getLoginInfoFormCache().get(0).getU())) {
			if (Constants.FENDATRO_ISUPDATA_ACCOUNT) {
				mET_Account.setText("");
				Constants.FENDATRO_ISUPDATA_ACCOUNT = false;
			}
		}
	}

	public void onClick(View v) {
		if (v==fendatro_account_fast_enter) { // 登录
			// No account picked yet (none in the list, or the shown one deleted).
			if (TextUtils.isEmpty(uname)) {
				ToastUtils.toastShow(mActivity, "请输入账号");
				return;
			}
			// check_login_virtual 1 with type 1 and a url opens the web dialog, 1 with type 2 runs
			// the in-game code, and 0 logs in directly; any other mix, such as type 1 with an
			// empty url, does nothing.
			if (BaseInfo.check_login_virtual == 1 && BaseInfo.virtual_check_type == 1 && !TextUtils.isEmpty(BaseInfo.check_login_virtual_url)) {
				// 网页验证
				VerifyWebDialog verifyWebDialog = new VerifyWebDialog(BaseInfo.check_login_virtual_url, this);
				verifyWebDialog.show(mActivity.getFragmentManager(), "verifyDialog");
				// Made non-cancelable, so back or outside taps do not dismiss it.
				verifyWebDialog.setCancelable(false);

			} else if (BaseInfo.check_login_virtual == 1 && BaseInfo.virtual_check_type == 2) {
				//使用游戏内验证码
				initVerification();
			} else if (BaseInfo.check_login_virtual == 0) {
				loginInternal();
			}
		} else if (v==fendatro_account_fast_dismiss) {
			dismissListener.onDismiss();
		} else if (v == mIV_AccountMore) {
			clickLoginMore();
		}
	}

	private void loginInternal() {
		PostFormBuilder postFormBuilder = HttpUtils.getInstance().postBASE_URL();
		// Auth values exist only after onTicketData; they are sent only when all three are set,
		// and stay for later attempts since nothing clears them.
		if (!TextUtils.isEmpty(auth_csession_id) && !TextUtils.isEmpty(auth_sig) && !TextUtils.isEmpty(auth_token)) {
			//添加验证参数
			postFormBuilder.addParams("auth_csession_id", auth_csession_id);
			postFormBuilder.addParams("auth_sig", auth_sig);
			postFormBuilder.addParams("auth_token", auth_token);
		}
		int type = 1;
		// A 32-character password is sent with type 2, any other length with type 1.
		if (password.length() == 32) {
			type = 2;
		}
		postFormBuilder.addDo("login").isShowprogressDia(mActivity, true, "登陆中").addParams("uname", uname)
				.addParams("pwd", password).addParams("type", type + "").build()
				.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

					@Override
					protected void onNext(LoginReturn loginReturn) {
						if (loginReturn.getInfo() != null) {

							// Stored globally before LoginControl takes over the float window and
							// account saving.
							BaseInfo.loginReturn = loginReturn;

							LoginControl.getInstance().startFloatAndSaveAccount(mActivity, loginReturn, password, true,
									"1", true, "LOGIN_BY_ACCOUNT");
						} else {
							ToastUtils.toastShow(mActivity, "登录失败");
						}
					}

					@Override
					protected void onErrorJavaBean(LoginReturn lr) {
						// Server error bodies are passed to the notice dialog.
						AuthenticationNoticeDialogn.openFCM(mActivity, lr, lr.getInfo());
					}
				});

	}

	protected void clickLoginMore() {
		// Does nothing while the list is empty.
		if (mList != null && mList.size() >= 1) {
			if (pop == null) {
				if (mAdapter == null) {
					mAdapter = new LoginHistoryAdapter();
					mListView = new ListView(mActivity);
					mListView.setFooterDividersEnabled(true);
					mListView.setDivider(mActivity.getResources().getDrawable(RUtils.addRInfo("drawable", "fendatro_divider")));
					mListView.setHeaderDividersEnabled(true);
					mListView.addHeaderView(new View(mActivity));
					mListView.addFooterView(new View(mActivity));
					mListView.setAdapter(mAdapter);
				}
				Log.i("pop == null");
				// Width matches the account row and height is 3.5 rows; a 40-pixel row gives a
				// 140-pixel popup.
				pop = new PopupWindow(mListView, mLayout.getWidth(), (int) (mLayout.getHeight() * 3.5));
				pop.setOutsideTouchable(true);
				// A transparent background drawable lets outside touches dismiss the focusable
				// popup.
				ColorDrawable dw = new ColorDrawable(0x00000000);
				pop.setFocusable(true);
				pop.setBackgroundDrawable(dw);
				pop.showAsDropDown(mLayout);
				// Restores the dropdown icon however the popup closes.
				pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
					public void onDismiss() {
						Log.i("isShow dismiss");
						mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable", "fendatro_login_dropdown_icon"));
					}
				});
				mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable", "fendatro_login_dropup_icon"));
			} else {
				// With a popup kept, the button toggles it; the same list view and adapter are
				// reused.
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					Log.i("!isShow");
					pop.showAsDropDown(mLayout);
					mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable", "fendatro_login_dropup_icon"));
				}
			}
		}
	}

	private LoginInfo getHistroyAccount() {
		mList = LoginInfoUtils.getLoginInfoFormCache();
		// Reverses the cached list in place; mList keeps this order for the popup and
		// getLastLoginInfo picks from it.
		Collections.reverse(mList);
		return LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, mList);
	}

	private void closePopWindow() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			// Cleared so clickLoginMore makes a new PopupWindow around the existing list view.
			pop = null;
		}
	}

	private LoginInfo initsetAccount() {
		LoginInfo ret = getHistroyAccount();
		Log.i("ret : " + ret);
		return ret;
	}

	private boolean isFendatro() {
		// These channel ids use the local cache with delete buttons; any other id uses the server
		// list without them.
		return BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("67");
	}

	class LoginHistoryAdapter extends BaseAdapter {

		class Holder {
			TextView accountTextView;
			ImageView image;
			ImageView iv_del_account;
			ImageView iv_account;

			/**
			 * Gives the row's views the position as id; iv_account keeps its own.
			 */
			void setId(int id) {
				accountTextView.setId(id);
				image.setId(id);
				iv_del_account.setId(id);
			}
		}

		private LayoutInflater mInflater;

		public LoginHistoryAdapter() {
			mInflater = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			// Closes an open popup once deletions leave the list empty.
			if (mList.size() == 0 && pop != null && pop.isShowing()) {
				pop.dismiss();
			}
			return mList.size();
		}

		public Object getItem(int position) {
			// Rows read mList directly, so no item object is returned.
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// Captured per row for the click handlers, which run after this call returns.
			final String name = mList.get(position).getU();
			final String password = mList.get(position).getP();
			Holder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(RUtils.addRInfo("layout", "fendatro_login_history_popup"), null);
				holder = new Holder();
				holder.accountTextView = (TextView) convertView
						.findViewById(RUtils.addRInfo("id", "fendatro_history_account"));
				holder.image = (ImageView) convertView.findViewById(RUtils.addRInfo("id", "fendatro_account_is_select"));
				holder.iv_del_account = (ImageView) convertView
						.findViewById(RUtils.addRInfo("id", "fendatro_iv_del_account"));
				holder.iv_account = (ImageView) convertView.findViewById(RUtils.addRInfo("id", "iv_account"));

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (holder != null) {
				// 这里需要设置id
				convertView.setId(position);
				holder.setId(position);
				Log.i("name : " + name);
				holder.accountTextView.setText(mList.get(position).getU());
				holder.image.setVisibility(View.GONE);
				holder.accountTextView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Picking an entry closes the popup and makes it the current account.
						pop.dismiss();
						mET_Account.setText(name);
						uname = name;
						FastLoginView.this.password = password;
						if (isFendatro()) {
							// Delete then save moves this account within the local cache;
							// initsetAccount then reloads mList before the refresh.
							LoginInfoUtils.delAccountFormSDCard(name);// 从配置文件中删除account
							LoginInfoUtils.saveLoginInfoToCache(getContext(), name, password, true);// 加入配置文件
							initsetAccount();
						}
						mAdapter.notifyDataSetChanged();
					}
				});

				if (!isFendatro()) {
					holder.iv_del_account.setVisibility(View.GONE);// 不显示删除按钮
				} else {
					holder.iv_del_account.setVisibility(View.VISIBLE);
				}
				holder.iv_del_account.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						if (isFendatro()) {
							LoginInfoUtils.delAccountFormSDCard(name);
							initsetAccount();
						}
						// Clears the credentials only if the deleted account is the one shown, so
						// Enter then asks for an account.
						if (name.equals(mET_Account.getText().toString().trim())) {
							mET_Account.setText("");
							uname = "";
							FastLoginView.this.password = "";
						}
						notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}
	}

	private void initServerAccount() {
		HttpUtils.getInstance().postBASE_URL().addDo("getuuid").build()
				.execute(new CallBackAdapter<GetUuidAccount>(GetUuidAccount.class) {
					@Override
					protected void onNext(GetUuidAccount getUuidAccount) {
						getUuidBean = getUuidAccount;
						// Reversed in place; mList below points at this same reversed list.
						Collections.reverse(getUuidBean.getLists());// 翻转
						LoginInfo ret = LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, getUuidBean.getLists());

						mList = getUuidAccount.getLists();
						// ret is only used when the server returned accounts.
						if (mList != null && mList.size() != 0) {
							mET_Account.setText(ret.getU());
							uname = ret.getU();
							password = ret.getP();
						}
					}
				});
	}

	interface DismissListener {
		void onDismiss();
	}

	private String auth_csession_id, auth_sig, auth_token;

	/**
	 * 网页验证码返回值
	 *
	 * @param ticketData
	 */
	@Override
	public void onTicketData(TicketData ticketData) {
		// Keeps the verification result for loginInternal's auth parameters, then logs in straight
		// away.
		auth_csession_id = ticketData.getCsession_id();
		auth_sig = ticketData.getSig();
		auth_token = ticketData.getToken();
		loginInternal();
	}

	/**
	 * 游戏内验证码。
	 */
	private void initVerification() {
		// Success logs in; failure does nothing, leaving the panel as it was.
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
