/*
 * Shows a full-screen account center with the current username and a list of actions. The list
 * starts with only a privacy-agreement row and grows once an "accountUp" status request returns.
 * Tapping a row matches its title text and then opens another dialog, shows a toast, or posts an
 * "unlogin" request. The dialog registers itself on the EventBus in initView and unregisters in
 * onDestroyView. While registered, an upgrade or account-change event closes it, and an upgrade
 * also opens a relogin prompt. Taps on the title bar feed emulateReport.
 */
package com.fendatro.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.demo.eventbus.AccountChangeEvent;
import com.fendatro.demo.eventbus.AccountChangeLogoutEvent;
import com.fendatro.demo.eventbus.AccountUpgradeEvent;
import com.fendatro.demo.eventbus.AuthenticationEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.adapter.CommonAdapter;
import com.fendatro.sdk.adapter.ViewHolder;
import com.fendatro.sdk.dialog.callback.LogOutListern;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.AccountUpResult;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.media.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.advert.common.util.toast.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.IsFastClickUtils;
import com.fendatro.sdk.utils.RUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心
 */

public class AccountDialog extends BaseDialogFullScreenFragment implements View.OnClickListener {

    private TextView fendatro_tv_top_title;//标题栏
    private ImageView fendatro_iv_close_dia, fendatro_iv_back_dia;//关闭返回

    private ListView fendatro_lv_items;
    private TextView fendatro_tv_account;

    //用户协议
    private String fendatro_tv_accept_agreement_url = BaseInfo.argeement_url;

    /**
     * Optional callback run after a successful "unlogin" response; when null, nobody is notified.
     */
    private LogOutListern logOutListern;


    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    private CommonAdapter<ItemBean> commonAdapter;
    private ArrayList<ItemBean> itemBeans;

    /**
     * Prebuilt rows kept as fields so getAccountUpgrade can insert these instances at the front of
     * itemBeans. The click handler matches rows by their title text, so renaming a title here also
     * needs the matching string in onItemClick.
     */
    private ItemBean beanUpdate = new ItemBean("账号升级","");
    private ItemBean beanChangePsd = new ItemBean("修改密码","");
    private ItemBean beanBindPhone = new ItemBean("绑定手机","");
    private ItemBean beanRegistration = new ItemBean("实名验证","");
    private ItemBean beanUnsubscribe = new ItemBean("注销账户","");
    private ItemBean beanChangeAccount = new ItemBean("切换账号","");

    //账号是否升级获取
    private AccountUpResult accountUp;

    @Override
    public void initView(final View parent) {
        // Paired with the unregister in onDestroyView; the onEvent and onEventMainThread handlers
        // below receive events only between these two calls.
        EventBus.getDefault().register(this);
        fendatro_tv_top_title = (TextView) parent.findViewById(RUtils.addRInfo("id", "fendatro_tv_top_title"));
        fendatro_tv_top_title.setOnClickListener(this);
        fendatro_iv_close_dia = (ImageView) parent.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
        fendatro_iv_close_dia.setOnClickListener(this);
        fendatro_iv_back_dia = (ImageView) parent.findViewById(RUtils.addRInfo("id", "fendatro_iv_back_dia"));
        fendatro_iv_back_dia.setOnClickListener(this);

        fendatro_lv_items = (ListView) parent.findViewById(RUtils.addRInfo("id", "fendatro_lv_items"));
        fendatro_tv_account = (TextView) parent.findViewById(RUtils.addRInfo("id", "fendatro_tv_account"));

        // With no logged-in user or an empty username, the account label keeps whatever the layout
        // gives it.
        if (SDK.getInstance().getUser() != null && !TextUtils.isEmpty(SDK.getInstance().getUser().getUsername())) {
            fendatro_tv_account.setText(SDK.getInstance().getUser().getUsername());
        }

        // Only the privacy agreement row exists at first; the other rows arrive when the
        // upgrade-status request succeeds.
        itemBeans = new ArrayList<ItemBean>() {
            {
                add(new ItemBean("用户隐私协议", ""));
            }
        };
        commonAdapter = new CommonAdapter<ItemBean>(mContext, itemBeans, RUtils.addRInfo("layout", "fendatro_item_usercenter_inner")) {
            @Override
            public void convert(ViewHolder holder, final ItemBean model, final int position, View convertView) {
                //view
                TextView fendatro_tv_title = (TextView) holder.getConvertView().findViewById(RUtils.addRInfo("id", "fendatro_tv_title"));
                TextView fendatro_tv_subtitle = (TextView) holder.getConvertView().findViewById(RUtils.addRInfo("id", "fendatro_tv_subtitle"));

                //data
                fendatro_tv_title.setText(model.getTitle());
                // Every shown row is built with an empty subtitle, so only the title carries text.
                fendatro_tv_subtitle.setText(model.getSubTitle());

            }
        };
        fendatro_lv_items.setAdapter(commonAdapter);

        fendatro_lv_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position is used directly as an index into itemBeans, the same list
                // handed to the adapter.
                ItemBean item = itemBeans.get(position);

                if ("账号升级".equals(item.getTitle())){
                    // A bound-phone flag of 1 opens the upgrade form; any other value shows a hint
                    // dialog instead. BaseInfo.loginReturn.getInfo() is read without a null check,
                    // so a login result must already be stored.
                    if(BaseInfo.loginReturn.getInfo().getBindPhone() == 1){
                        LogReportUtils.getDefault().onReportInterval("210");
                        new AccountUpgradeDialog().show(getFragmentManager(), "accountUpgradeDialog");
                    }else{
                        new AccountUpgradeHintDialog().show(getFragmentManager(),"accountUpgradeHintDialog");
                    }
                }else if("修改密码".equals(item.getTitle())){
                    LogReportUtils.getDefault().onReportInterval("260");
                    new ChangePsdDialog().show(getFragmentManager(),"changePsdDialog");
                }else if("绑定手机".equals(item.getTitle())){
                    // An account whose flag is already 1 gets a toast and no binding dialog.
                    if(BaseInfo.loginReturn.getInfo().getBindPhone() == 1){
                        ToastUtils.toastShow(mContext,"该账户已绑定手机");
                        return;
                    }else{
                        LogReportUtils.getDefault().onReportInterval("300");
                        new BindingPhoneDialog().show(getFragmentManager(),"bindingPhoneDialog");
                    }

                }else if("实名验证".equals(item.getTitle())){
                    // getFcm() == 1 is treated as real-name verification already done, so only a
                    // toast is shown.
                    if(BaseInfo.loginReturn.getInfo().getFcm() == 1){
                        ToastUtils.toastShow(mContext,"该账户已完成实名验证");
                        return;
                    }else{
                        LogReportUtils.getDefault().onReportInterval("340");
                        AuthenticationDialog.getInstance().show(getFragmentManager(),"authenticationDialog");
                    }
                }else if("注销账户".equals(item.getTitle())){

                    // Only a successful response (onNext) raises the SDK result, calls the
                    // listener and closes the dialog; a failed request leaves the account center
                    // open.
                    HttpUtils.getInstance().postBASE_URL()
                            .addDo("unlogin")
                            .isShowprogressDia(mContext,true,"正在注销")
                            .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {



                        @Override
                        protected void onNext(LoginReturn lr) {
                            SDK.getInstance().onResult(8, "logout success");

                            if (logOutListern != null) {
                                logOutListern.logOut();
                            }

                            AccountDialog.this.dismiss();
                        }

                    });

                }else if("用户隐私协议".equals(item.getTitle())){
                    // The agreement URL is passed as the fragment tag of show, after Type(2) has
                    // been set.
                    WebViewDialog webviewDialog = new WebViewDialog();
                    webviewDialog.Type(2);
                    webviewDialog.show(getFragmentManager(), fendatro_tv_accept_agreement_url);
                }else if("切换账号".equals(item.getTitle())){
                    SwitchAccountV2Dialog dialog = new SwitchAccountV2Dialog();
                    dialog.setChangeAccountListener(new SwitchAccountV2Dialog.ChangeAccountListener() {
                        @Override
                        public void onChange() {
                            // After a switch, this dialog closes with state loss allowed and an
                            // AccountChangeLogoutEvent is posted for other listeners.
                            dismissAllowingStateLoss();
                            AccountChangeLogoutEvent accountChangeLogoutEvent = new AccountChangeLogoutEvent();
                            EventBus.getDefault().post(accountChangeLogoutEvent);
                        }
                    });
                    dialog.show(getFragmentManager(),"switchAccountDialog");
                }
            }
        });

        onInflateFinishReport(parent, "200");

        //账号中心初始化请求账号升级状态
        getAccountUpgrade();
    }

    /**
     * Asks the server, with type "1", about the current user's upgrade state and does nothing when
     * no user is logged in. On success it inserts each row at index 0 in reverse display order.
     * For example, with fast login and state 1 the list becomes 账号升级, 绑定手机, 实名验证, 切换账号, 用户隐私协议.
     * Without fast login, 切换账号 is replaced by 修改密码 followed by 注销账户.
     */
    private void getAccountUpgrade(){
        SDKUser user = SDK.getInstance().getUser();
        if(user == null){
            return;
        }
        HttpUtils.getInstance().postBASE_URL()
                .addDo("accountUp")
                .addParams("uid",user.getUserID())
                .addParams("type","1")
                .build().execute(new CallBackAdapter<AccountUpResult>(AccountUpResult.class) {

            @Override
            protected void onNext(AccountUpResult result) {
                // The result is stored even when its info is null.
                accountUp = result ;
                // A null info leaves the list with only the privacy agreement row.
                if(result.getInfo() != null){
                    //change_account_switch
                    if (CommonUtils.getBooleanFromMateData(getActivity(),"FENDATRO_USE_FAST_LOGIN")) {
                        itemBeans.add(0,beanChangeAccount);
                    }else{
                        itemBeans.add(0,beanUnsubscribe);
                        itemBeans.add(0,beanChangePsd);
                    }

                    //返回值是否升级
                    itemBeans.add(0,beanRegistration);
                    itemBeans.add(0,beanBindPhone);
                    // The upgrade row is added only when the server state is 1.
                    if(result.getInfo().getState() == 1 ){
                        itemBeans.add(0,beanUpdate);
                    }
                    // Without this notification the ListView would keep drawing only the initial
                    // privacy row.
                    commonAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_account";
    }

    @Override
    public void onClick(View view) {
        if (fendatro_iv_close_dia == view || fendatro_iv_back_dia == view) {
            dismiss();
        }else if(view == fendatro_tv_top_title){
            emulateReport();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the event posted by AccountUpgradeDialog after a successful upgrade. It closes this
     * center and shows a prompt asking the user to log in again with the new name and password.
     */
    public void onEvent(AccountUpgradeEvent event){
        //账号升级成功
        int isHaveAccountUpgrade = BaseInfo.isHaveAccountUpgrade;
        dismiss();   //销毁当前界面
        LogoutAfterUpdataAccountDialog logoutAfterUpdataAccountDialog = new LogoutAfterUpdataAccountDialog();
        logoutAfterUpdataAccountDialog.setBackLoginNotifyText("账号升级成功!\n为了账号的安全,请使用新账密重新登录!");
        logoutAfterUpdataAccountDialog.show(getFragmentManager(),"logoutAfterUpdataAccountDialog");
    }

    /**
     * Any account change closes the center; this handler runs on the main thread.
     */
    public void onEventMainThread(AccountChangeEvent event){
        dismiss(); //销毁当前界面
    }

    public void onEvent(AuthenticationEvent event){
        if(BaseInfo.loginReturn != null){
            int flag = BaseInfo.loginReturn.getInfo().getFcm();
        }
    }


    /**
     * emulate for jrtt channel .
     */
    private void emulateReport(){
        // This runs only for channel "1" or "68" with a non-zero FENDATRO_JRTT_APPIID, after the
        // ten-click check passes, and only when the device IMEI is in BaseInfo.internal_imei.
        if((BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("68")) && CommonUtils.getIntFromMateData(getActivity(),"FENDATRO_JRTT_APPIID") != 0){
            // Reached only after the channel and metadata check has passed.
            Log.i("emulateReport");
            // Each title tap calls this method, and it returns early until IsFastClickUtils
            // reports ten clicks.
            if(!IsFastClickUtils.isTenClick()){
                return;
            }
            Log.i("emulateReport1");
            List<String> internal_imeiList = BaseInfo.internal_imei;
            String equip_id = CommonUtils.getImei(getActivity());
            // The first list entry equal to the device IMEI triggers one simulated order with
            // price 6 and quantity 1. When nothing matches, the method ends without reporting and
            // without resetting the click state.
            for (int i =0; i < internal_imeiList.size(); i++){
                if(internal_imeiList.get(i).equals(equip_id)){
                    Log.i("internal_imeiList.i is " + internal_imeiList.get(i));
                    PayParams payParams = new PayParams();
                    payParams.setProductName("张三");
                    // Product id and order id each read the clock separately, so they can differ
                    // by a millisecond.
                    payParams.setProductId(String.valueOf(System.currentTimeMillis()));
                    payParams.setBuyNum(1);
                    payParams.setPrice(6);
                    payParams.setOrderID(String.valueOf(System.currentTimeMillis()));
                    LogReportUtils.getDefault().onPayReportEmulate(payParams,BaseInfo.gChannelId,true);
                    Toast.makeText(getActivity(),"模拟付费上报",Toast.LENGTH_LONG).show();
                    // Resets the ten-click state so that another report needs a fresh series of
                    // title taps.
                    IsFastClickUtils.resetTenClick();
                    return;
                }
            }
        }
    }




    /**
     * One list row. Its title is also the key that onItemClick matches on.
     */
    class ItemBean {

        private String title;
        private String subTitle;

        public ItemBean(String title, String subTitle) {
            this.title = title;
            this.subTitle = subTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }
    }

}
