/*
 * Shows the login dialog. One page view at a time (account, phone, quick register or fast login)
 * goes into a single container, and the two corner text buttons and the shared action button are
 * relabelled to match. The first page depends on the BaseInfo server flags, manifest metadata and
 * cached accounts. A corner-button click pushes the page being left onto prePageStack, so the back
 * icon can pop that entry and rebuild the page. A LoginEvent with code 1 closes the dialog, and
 * code 2 restores the phone page. A nested fragment reuses one inflated view for a list.
 */
package com.fendatro.sdk.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatro.Constants;
import com.fendatro.demo.eventbus.LoginEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.adapter.CommonAdapter;
import com.fendatro.sdk.adapter.ViewHolder;
import com.fendatro.sdk.dialog.BaseDialogFragment;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.login.fastlogin.FastLoginAccountUtils;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.advert.common.util.toast.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 登录页面
 */
public class LoginDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Holds the current page view. Each switch clears it first, and recodePreviewPage reads its
     * first child to tell which page is showing.
     */
    private LinearLayout mBaseChildView;
    /**
     * The dialog only sets this button's label and visibility; each page view receives it through
     * its constructor.
     */
    private Button fendatro_btn_login_account;
    private ImageView mIVClose;
    private ImageView mIVBack;
    /**
     * onClick picks the target page by comparing the current label text, so the labels set by the
     * show methods also act as routing keys.
     */
    private TextView mButtonLeft, mButtonRight;

    /**
     * Codes stored in prePageStack. The back handler rebuilds any value other than 1 to 3 as the
     * fast-login view.
     */
    private static final int PAGE_ACCOUNT = 1;
    private static final int PAGE_REGISTER = 2;
    private static final int PAGE_PHONE = 3;
    private static final int PAGE_FAST_ENTER_GAME = 4;

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false); //设置点击周围取消失败
    }

    //保存上一个页面，用户按返回按钮跳转到 ，1.is 账号密码试图，2 is 一键注册试图
    List<Integer> prePageStack = new ArrayList<Integer>();

    /**
     * Called before a switch to record the page being left, judged by the class of the container's
     * first child. Nothing is pushed unless a corner button is visible, and a child of any other
     * class, such as the fast view, adds no entry.
     */
    private void recodePreviewPage() {
        if (mButtonRight.getVisibility() == View.VISIBLE || mButtonLeft.getVisibility() == View.VISIBLE) {
            View actualView = mBaseChildView.getChildAt(0);
            if (actualView instanceof LoginByAccountView) {
                prePageStack.add(PAGE_ACCOUNT);
            } else if (actualView instanceof LoginByPhoneNunView) {
                prePageStack.add(PAGE_PHONE);
            } else if (actualView instanceof RegisterQuickView) {
                prePageStack.add(PAGE_REGISTER);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Must run before removeAllViews, since it inspects the child that is about to be dropped.
        recodePreviewPage();
        mBaseChildView.removeAllViews();
        // The right label is the phone-login text after the account or register page and the
        // account-login text after the phone page. A label that matches no branch leaves the
        // container empty.
        if (view == mButtonRight) {
            if (mButtonRight.getText().equals("手机登录")) {
                setPhoneLoginType();
            } else if (mButtonRight.getText().equals("一键注册")) {
                showRegisterQuickView();
            } else if (mButtonRight.getText().equals("账号登录")) {
                LogReportUtils.getDefault().onReportInterval("100");
                showAccountLoginView();
            }

        } else if (view == mButtonLeft) {
            // showAccountLoginView and setPhoneLoginType set the left label to the quick-register
            // text, and showRegisterQuickView sets it to the has-account text.
            if (mButtonLeft.getText().equals("账号登录")) {
                LogReportUtils.getDefault().onReportInterval("100");
                showAccountLoginView();
            } else if (mButtonLeft.getText().equals("已有账号")) {
                LogReportUtils.getDefault().onReportInterval("100");
                showAccountLoginView();

            } else if (mButtonLeft.getText().equals("快速注册")) {
                showRegisterQuickView();
            }
        }
    }

    /**
     * Order of choice: saved fast-login data goes to account login. Cached accounts or the
     * FENDATRO_IS_YYB_GUIDE flag give the fast view, but only after the account view has been shown
     * once. Otherwise update-account mode gives account login, then registration if allowed, else
     * phone login.
     */
    private void showLoginView() {
        // A manifest metadata boolean; when true it reaches the fast-view branch even with an
        // empty account cache.
        boolean isYYBGuide = CommonUtils.getBooleanFromMateData(mContext, "FENDATRO_IS_YYB_GUIDE");
        FastLoginAccountUtils utils = new FastLoginAccountUtils();
        // Non-null saved fast-login data overrides every other condition.
        LoginInfo fastAccData = utils.getLoginInfo();
        if (fastAccData != null) {
            showAccountLoginView();
        } else {
            //快速 游戏进入,快速登录所有环境都为本地账号列表中选择最后一次账号
            List<LoginInfo> loginInfoLists = LoginInfoUtils.getLoginInfoFormCache();
            if ((loginInfoLists != null && loginInfoLists.size() > 0) || isYYBGuide) {
                // showAccountLoginView writes this flag as true. The first launch with cached
                // accounts therefore shows account login, and later launches show the fast view.
                if ((Boolean) SPUtils.get(getActivity(), "already_show_logindialog", false)) {
                    showFastLoginView();
                } else {
                    showAccountLoginView();
                }
            } else {
                //更换账号环境，只会显示账号登录试图
                if (Constants.FENDATRO_ISUPDATA_ACCOUNT) {
                    showAccountLoginView();
                } else {

                    // A value of 1 picks quick register; any other value, including 0, falls back
                    // to phone login.
                    if (BaseInfo.can_normal_reg == 1) {
                        showRegisterQuickView();
                    } else {
                        setPhoneLoginType();
                    }
                }
            }
        }
    }

    private void showAccountLoginView() {
        // Recording this flag lets showLoginView choose the fast view on later opens.
        SPUtils.put(getActivity(), "already_show_logindialog", true);
        if (mButtonRight != null) {
            // With can_mobile_login at 1 the right button offers phone login. Otherwise it is made
            // INVISIBLE, so it keeps its space in the layout.
            if (BaseInfo.can_mobile_login == 1) {
                mButtonRight.setText("手机登录");
                mButtonRight.setVisibility(View.VISIBLE);
            } else {
                mButtonRight.setVisibility(View.INVISIBLE);
            }
        }

        if (mButtonLeft != null) {
            if (BaseInfo.can_normal_reg == 1) {
                mButtonLeft.setText("快速注册");
                mButtonLeft.setVisibility(View.VISIBLE);
            } else {
                mButtonLeft.setVisibility(View.INVISIBLE);
            }
        }
        fendatro_btn_login_account.setText("登录");
        LoginByAccountView loginAccountView = new LoginByAccountView(mContext, fendatro_btn_login_account);
        // The same report code 30 is reused for the fast view.
        onInflateFinishReport(loginAccountView, "30");
        // Callers must clear the container first, or the new page sits beside the old one.
        mBaseChildView.addView(loginAccountView, getChildViewParams());
    }

    private void setPhoneLoginType() {
        if (mButtonRight != null) {
            // The phone page offers account login on the right only when can_normal_login is 1.
            if (BaseInfo.can_normal_login == 1) {
                mButtonRight.setText("账号登录");
                mButtonRight.setVisibility(View.VISIBLE);
            } else {
                mButtonRight.setVisibility(View.INVISIBLE);
            }

        }
        if (mButtonLeft != null) {
            if (BaseInfo.can_normal_reg == 1) {
                mButtonLeft.setText("快速注册");
                mButtonLeft.setVisibility(View.VISIBLE);
            } else {
                mButtonLeft.setVisibility(View.INVISIBLE);
            }
        }
        fendatro_btn_login_account.setText("登录");
        LoginByPhoneNunView loginByPhoneNunView = new LoginByPhoneNunView(mContext, fendatro_btn_login_account);
        // Unlike the other pages, this one reports directly instead of through
        // onInflateFinishReport.
        LogReportUtils.getDefault().onReportInterval("70");
        mBaseChildView.addView(loginByPhoneNunView, getChildViewParams());
    }

    private void showRegisterQuickView() {
        if (mButtonLeft != null) {
            // This page hides buttons with GONE rather than INVISIBLE, so they also give up their
            // layout space.
            if (BaseInfo.can_normal_login == 1) {
                mButtonLeft.setText("已有账号");
                mButtonLeft.setVisibility(View.VISIBLE);
            } else {
                mButtonLeft.setVisibility(View.GONE);
            }
        }

        if (mButtonRight != null) {
            if (BaseInfo.can_mobile_login == 1) {
                mButtonRight.setText("手机登录");
                mButtonRight.setVisibility(View.VISIBLE);
            } else {
                mButtonRight.setVisibility(View.GONE);
            }
        }

        // Only this page labels the shared button for registering; the other pages set it back to
        // the login text.
        fendatro_btn_login_account.setText("注册");
        RegisterQuickView registerQuickView = new RegisterQuickView(mContext, fendatro_btn_login_account);
        //register    注册
        onInflateFinishReport(registerQuickView, "20");
        mBaseChildView.addView(registerQuickView, getChildViewParams());
    }

    /**
     * Hides all navigation while the fast view is shown. Its dismiss callback makes the controls
     * visible again, then builds the account page, which hides the switch buttons the server
     * flags turn off.
     */
    private void showFastLoginView() {
        // initView must have bound these views already, because they are used here without null
        // checks.
        mButtonRight.setVisibility(View.INVISIBLE);
        mButtonLeft.setVisibility(View.INVISIBLE);
        mIVBack.setVisibility(View.INVISIBLE);
        fendatro_btn_login_account.setVisibility(View.GONE);

        FastLoginView fastLoginView = new FastLoginView(mContext, new FastLoginView.DismissListener() {
            @Override
            public void onDismiss() {
                mBaseChildView.removeAllViews();
                mButtonRight.setVisibility(View.VISIBLE);
                mButtonLeft.setVisibility(View.VISIBLE);
                mIVBack.setVisibility(View.VISIBLE);
                fendatro_btn_login_account.setVisibility(View.VISIBLE);
                showAccountLoginView();
                // Pushed after the account page is built, so back from it returns to the fast view
                // through the back handler's fallback branch for code 4.
                prePageStack.add(PAGE_FAST_ENTER_GAME);
            }
        });
        onInflateFinishReport(fastLoginView, "30");
        mBaseChildView.addView(fastLoginView, getChildViewParams());
    }

    /**
     * A new params object is made for every page added.
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Both dismiss and onDestroy unregister from the bus, so either path leaves the dialog
        // unsubscribed.
        LogReportUtils.getDefault().onReportInterval("40");  // 关闭
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Events arrive through the bus registration in initView. The code-2 branch rebuilds the phone
     * page without relabelling the corner buttons or touching prePageStack.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getCode() == 1) {
            dismiss();
        } else if (event.getCode() == 2) {
            ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            mBaseChildView.removeAllViews();
            mBaseChildView.addView(new LoginByPhoneNunView(mContext, fendatro_btn_login_account), getChildViewParams());
        }
    }

    @Override
    public void initView(View convertView) {
        // getDialog can return null when the fragment is not shown as a dialog, and all dialog
        // setup is skipped then.
        if (getDialog() != null) {
            try {
                getDialog().setCanceledOnTouchOutside(false); //设置点击周围取消失败
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With FENDATRO_LOGIN_BAN_CLOSE set, the back key is consumed so it cannot close the
            // dialog; other keys pass through.
            if (CommonUtils.getBooleanFromMateData(getActivity(), "FENDATRO_LOGIN_BAN_CLOSE")) {
                getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
        // The guard stops a repeated initView from registering twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Ids are resolved by name through RUtils. All of these must be bound before initView()
        // runs, since the show methods use them.
        mBaseChildView = (LinearLayout) convertView.findViewById(RUtils.addRInfo("id", "fendatro_linearlayout_logincontrol"));
        mButtonRight = (TextView) convertView.findViewById(RUtils.addRInfo("id", "fendatro_tv_phonelogin"));
        mButtonLeft = (TextView) convertView.findViewById(RUtils.addRInfo("id", "fendatro_tv_registeraccount"));
        mIVBack = (ImageView) convertView.findViewById(RUtils.addRInfo("id", "fendatro_btn_login_back"));
        mIVClose = (ImageView) convertView.findViewById(RUtils.addRInfo("id", "fendatro_btn_login_close"));
        fendatro_btn_login_account = (Button) convertView.findViewById(RUtils.addRInfo("id", "fendatro_btn_login_account"));
        mButtonRight.setOnClickListener(this);
        mButtonLeft.setOnClickListener(this);
        // Chooses and shows the first page, so it must follow the lookups above.
        initView();
        View.OnClickListener closeBackClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == mIVClose) {
                    LoginDialog.this.dismiss();
                } else if (v == mIVBack) {//返回历史， 显示上一个页面
                    // An empty stack makes the back icon do nothing.
                    if (prePageStack.size() <= 0) {
                        return;
                    }
                    mBaseChildView.removeAllViews();
                    // Reads the top entry, rebuilds that page, then removes the entry. Rebuilding
                    // pushes nothing, so each press moves one entry down.
                    int lastPageIndex = prePageStack.get(prePageStack.size() - 1);
                    if (lastPageIndex == PAGE_ACCOUNT) {
                        showAccountLoginView();
                    } else if (lastPageIndex == PAGE_PHONE) {
                        setPhoneLoginType();
                    } else if (lastPageIndex == PAGE_REGISTER) {
                        showRegisterQuickView();
                    } else {
                        showFastLoginView();
                    }
                    prePageStack.remove(prePageStack.size() - 1);
                }
            }
        };
        mIVBack.setOnClickListener(closeBackClickListener);
        mIVClose.setOnClickListener(closeBackClickListener);
        // Runs after the first page is shown, so the stack holds just this entry. For example, a
        // first quick-register page goes back to account login.
        if (TextUtils.isEmpty(getHistroyAccount().getU())) {
            //没有历史账号时，返回按钮回到账号登录页面
            prePageStack.add(PAGE_ACCOUNT);
        }
    }

    /**
     * 获取本地记录的登陆账号
     */
    private LoginInfo getHistroyAccount() {
        // The cached list is reversed in place, and getLastLoginInfo then picks from that reversed
        // order.
        List<LoginInfo> loginInfoList = LoginInfoUtils.getLoginInfoFormCache();
        Collections.reverse(loginInfoList);
        return LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, loginInfoList);
    }

    private void initView() {

        // With can_normal_login at 0, mobile login 1 gives the phone page, and otherwise register
        // appears if allowed. No page is added when mobile and reg are both off, or when
        // can_normal_login is neither 0 nor 1.
        if (BaseInfo.can_normal_login == 0) {
            if (BaseInfo.can_mobile_login == 1) {
                setPhoneLoginType();
            } else if (BaseInfo.can_mobile_login == 0) {//手机没适配，不能用手机登录 可以用正常注册
                if (BaseInfo.can_normal_reg == 1) {
                    showRegisterQuickView();
                }
            }
        } else if (BaseInfo.can_normal_login == 1) {//可以用正常登录 正常注册
            showLoginView();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the page views when the view hierarchy is torn down; any exception is logged, not
        // rethrown.
        try {
            if (mBaseChildView != null) {
                mBaseChildView.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LoginDialog onDestroyView:" + e.getMessage());
        }
    }

    @Override
    public String getLayoutId() {
        // The layout is named by a string rather than a resource id.
        return "fendatro_login_child";
    }


    /**
     * Reuses one inflated view across onCreateView calls and binds a list adapter to it.
     */
    public static class HistoryAnnouncementFragment extends Fragment {

        private Context mContext;
        private ListView fendatro_lv_history_announcement;
        private View mConvertView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated only once, with a null root, so the layout root's layout_ params are not
            // resolved against any container.
            if (mConvertView == null) {
                mConvertView = inflater.inflate(RUtils.addRInfo("layout", "fendatro_fragment_history_announce"), null);
            }
            // A reused view may still be attached to its old container, and adding it again would
            // throw, so it is detached first.
            ViewGroup parent = (ViewGroup) mConvertView.getParent();
            if (parent != null) {
                parent.removeView(mConvertView);
            }
            initView();
            return mConvertView;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // Stores the activity as the context for the adapter built in initView.
            mContext = activity;
        }

        private void initView() {
            fendatro_lv_history_announcement = (ListView) mConvertView.findViewById(RUtils.addRInfo("id", "fendatro_lv_history_announcement"));

            // convert fills in nothing, so each row shows the item layout as inflated.
            CommonAdapter<String> commonAdapter = new CommonAdapter<String>(mContext, RUtils.addRInfo("layout", "fendatro_item_history_announcement")) {
                @Override
                public void convert(ViewHolder holder, String item, int position, View convertView) {

                }
            };
            fendatro_lv_history_announcement.setAdapter(commonAdapter);
        }
    }

    protected enum forget_password_tag {
        oen_key_login,
        forget_password
    }
}
