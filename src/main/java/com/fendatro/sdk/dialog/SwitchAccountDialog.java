/*
 * A full-screen account switcher that lists the cached logins newest first, marks the first one as
 * current and ends with an add-account row. Picking a cached account sends an unlogin request. On
 * success it closes the dialog, stores that account's credentials back into the login cache, turns
 * off the isautologin preference, reports result 8 with "logout success" to SDK and calls the
 * LogOutListern. The add row and the switch button both go through logout(), which sends the same
 * request and reports the same result without touching the cache.
 */
package com.fendatro.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.sdk.adapter.CommonAdapter;
import com.fendatro.sdk.adapter.ViewHolder;
import com.fendatro.sdk.dialog.callback.LogOutListern;
import com.fendatro.sdk.model.AccountUpResult;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.media.net.http.CallBackAdapter;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SwitchAccountDialog extends BaseDialogFullScreenFragment implements View.OnClickListener {
    private TextView fendatro_tv_top_title;
    private ImageView fendatro_iv_close_dia;
    private ImageView fendatro_iv_back_dia;
    private ListView fendatro_lv_accounts;
    private Button fendatro_btn_account_switch;
    /**
     * Holds the row data in list order. Item clicks index into it by position, so it must stay in
     * step with what the adapter holds.
     */
    private ArrayList<ItemBean> itemBeans;
    private CommonAdapter<ItemBean> commonAdapter;
    private TextView fendatro_tv_account;
    /**
     * Optional; each logout path checks it for null before calling it.
     */
    private LogOutListern logOutListern;
    private AccountUpResult accountUp;

    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    @Override
    public void initView(View view) {

        fendatro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));
        fendatro_tv_top_title.setOnClickListener(this);
        fendatro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_iv_back_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "fendatro_iv_back_dia"));
        fendatro_iv_back_dia.setOnClickListener(this);
        fendatro_lv_accounts = (ListView) view.findViewById(RUtils.addRInfo("id", "fendatro_lv_accounts"));
        fendatro_tv_account = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_account"));
        fendatro_btn_account_switch = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_account_switch"));
        fendatro_btn_account_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        // The header shows the signed-in username only when there is a user with a non-empty name;
        // otherwise the layout's text stays.
        if (SDK.getInstance().getUser() != null && !TextUtils.isEmpty(SDK.getInstance().getUser().getUsername())) {
            fendatro_tv_account.setText(SDK.getInstance().getUser().getUsername());
        }
        List<LoginInfo> loginInfoFormCache = LoginInfoUtils.getLoginInfoFormCache();
        // The cache list is reversed in place so the last stored login comes first and gets the
        // current marker: cached [A, B, C] is listed as C, B, A, with C marked.
        Collections.reverse(loginInfoFormCache);

        itemBeans = new ArrayList<>();
        for (int i = 0; i < loginInfoFormCache.size(); i++) {
            // Every cached row uses the same placeholder avatar, and only index 0 is flagged as
            // current.
            itemBeans.add(new ItemBean("fendatro_iv_account_holder", loginInfoFormCache.get(i).getU(), loginInfoFormCache.get(i).getP(), i == 0 ? true : false));
        }
        // The add row goes last with an empty password. On click it is recognised by this label,
        // not by its position.
        itemBeans.add(new ItemBean("fendatro_iv_account_add", "添加账号", "", false));

        commonAdapter = new CommonAdapter<ItemBean>(mContext, itemBeans, RUtils.addRInfo("layout", "fendatro_item_switch_account")) {

            @Override
            public void convert(ViewHolder helper, ItemBean item, int pos, View convertView) {
                ImageView userHeadView = (ImageView) helper.getConvertView().findViewById(RUtils.addRInfo("id", "fendatro_iv_user_head"));
                TextView accountView = (TextView) helper.getConvertView().findViewById(RUtils.addRInfo("id", "fendatro_tv_account"));
                TextView statusView = (TextView) helper.getConvertView().findViewById(RUtils.addRInfo("id", "fendatro_tv_status"));
                // userHead holds a drawable name that is resolved at bind time, which is how the
                // add row gets its own icon.
                userHeadView.setImageResource(RUtils.addRInfo("drawable", item.getUserHead()));
                accountView.setText(item.getAccount());
                // The status label appears only on the current-account row.
                statusView.setVisibility(item.currentAccount ? View.VISIBLE : View.GONE);
            }
        };
        fendatro_lv_accounts.setAdapter(commonAdapter);
        fendatro_lv_accounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                final ItemBean itemBean = itemBeans.get(position);
                // Matching by label means that a cached account whose name equals this label is
                // also handled as the add row.
                if ("添加账号".equals(itemBean.getAccount())) {
                    logout();
                } else {
                    // 注销后缓存所选账号，关闭自动登录
                    HttpUtils.getInstance().postBASE_URL()
                            .addDo("unlogin")
                            .isShowprogressDia(mContext, true, "正在注销")
                            .build()
                            .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                                @Override
                                protected void onNext(LoginReturn lr) {
                                    // The response can arrive after the activity has saved its
                                    // state, so the dialog is closed with state loss allowed
                                    // before the cache and the preference are updated.
                                    dismissAllowingStateLoss();
                                    // The chosen row's account and password are written to the
                                    // login cache only after the server accepts the unlogin.
                                    LoginInfoUtils.saveLoginInfoToCache(mContext, itemBean.getAccount(), itemBean.getPassword(),true);
                                    // Auto-login is switched off on this path, while logout()
                                    // leaves the preference unchanged.
                                    SPUtils.put(mContext,"isautologin",false);
                                    SDK.getInstance().onResult(8, "logout success");
                                    if (logOutListern != null) {
                                        logOutListern.logOut();
                                    }

                                }
                            });
                }
            }
        });
        onInflateFinishReport(view, "200");
    }

    /**
     * Sends the unlogin request with a progress dialog. On success it reports result 8, calls the
     * listener and only then dismisses, whereas the item path dismisses first. Nothing here runs
     * unless the request reaches onNext.
     */
    private void logout() {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("unlogin")
                .isShowprogressDia(mContext, true, "正在注销")
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn lr) {
                        SDK.getInstance().onResult(8, "logout success");
                        if (logOutListern != null) {
                            logOutListern.logOut();
                        }
                        dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Close and back both simply dismiss; other views routed here, such as the title, do
        // nothing.
        if (fendatro_iv_close_dia == v || fendatro_iv_back_dia == v) {
            dismiss();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_switch_account";
    }


    /**
     * One list row: a drawable name for the avatar, the account label, the password to put back in
     * the cache on selection, and whether it is the current account.
     */
    class ItemBean {

        private String userHead;
        private String account;
        private boolean currentAccount;
        private String password;

        public ItemBean(String userHead, String account, String password,boolean currentAccount) {
            this.userHead = userHead;
            this.account = account;
            this.password=password;
            this.currentAccount = currentAccount;
        }
        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getUserHead() {
            return userHead;
        }

        public void setUserHead(String userHead) {
            this.userHead = userHead;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public boolean isCurrentAccount() {
            return currentAccount;
        }

        public void setCurrentAccount(boolean currentAccount) {
            this.currentAccount = currentAccount;
        }
    }
}
