/*
 * Builds the in-game user-center dialog. It lists account, gift, customer-service and message
 * entries, plus optional red-packet and switch-account entries, and each entry opens its own
 * dialog or web page. initView picks the entries from static BaseInfo flags and manifest metadata,
 * and both a row of LinearLayouts and a GridView lead to the same actions. The red-dot state lives
 * in static BaseInfo flags, which event-bus handlers update between registration in initView and
 * unregistration in onDestroyView. Showing the dialog hides the floating view, and dismissing it
 * brings the view back unless a logout listener fired first.
 */
package com.fendatro.sdk.dialog;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.demo.eventbus.AccountChangeEvent;
import com.fendatro.demo.eventbus.AccountChangeLogoutEvent;
import com.fendatro.demo.eventbus.AccountUpgradeEvent;
import com.fendatro.demo.eventbus.CustomRedDotEvent;
import com.fendatro.demo.eventbus.MsgRedDotEvent;
import com.fendatro.demo.eventbus.RedDotInFloatViewEvent;
import com.fendatro.demo.eventbus.RedPointShowEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.API;
import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.adapter.CommonAdapter;
import com.fendatro.sdk.dialog.callback.LogOutListern;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.NoticeBean;
import com.fendatro.media.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.advert.common.util.toast.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.thread.FloatViewExecutor;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Dialog fragment that handles its own view clicks through onClick and grid clicks through an
 * anonymous listener. It also receives event-bus events through its onEvent and onEventMainThread
 * methods while registered.
 */
public class UserCenterDialog extends BaseDialogFragment implements View.OnClickListener
        , AdapterView.OnItemClickListener {
    private ImageView fendatro_iv_close_dia;
    private ImageView fendatro_iv_personicon;
    private TextView fendatro_tv_user_account;
    private TextView fendatro_tv_account;
    private TextView fendatro_tv_customer_service;
    private TextView fendatro_tv_gift_bag;
    private TextView fendatro_tv_announcement;
    private TextView fendatro_tv_forum;
    private TextView fendatro_tv_official_website;
    private LinearLayout fendatro_ll_top;
    private LinearLayout fendatro_ll_account;
    private LinearLayout fendatro_ll_kf;
    private LinearLayout fendatro_ll_giftbag;
    private LinearLayout fendatro_ll_msg;
    private TextView fendatro_user_center_account;
    private ListView fendatro_user_center_lv;
    private String[] datasArrays = new String[]{"账号", "客服", "礼包", "消息", "注销"};
    private CommonAdapter<String> adapter;
    private ArrayList<String> datas;
    private String time;
    private GridView fendatro_gv_user_center;
    /**
     * Grid entries in display order; the grid adapter keeps this same list, so a grid position
     * indexes straight into it.
     */
    private ArrayList<ItemUserCenter> userCenterData;
    private LinearLayout fendatro_ll_hongbao;
    private TextView fendatro_tt_hongbao;
    private ImageView fendatro_iv_red_dot;
    /**
     * Set by the account and switch-account logout listeners just before dismissing, so onDismiss
     * skips restoring the floating view.
     */
    private boolean isLogOut = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Message and customer-service dots, toggled with INVISIBLE rather than GONE so the entry
     * layout keeps its space.
     */
    private ImageView fendatro_msg_reddot_iv;
    private  ImageView fendatro_kf_reddot_iv;
    boolean isLatestCustom;//标记最近是否是客服红点，防止因为客服对话框关闭后紧接着接受消息红点事件

    @Override
    public void initView(View rootView) {
        // Arguments, when present, overwrite the global red-dot flags before any view reads them;
        // a missing key reads as false.
        Bundle arguments = getArguments();
        if(arguments!=null) {
            BaseInfo.isCustomRedPoint = arguments.getBoolean("isLocalCustomRedDot");
            BaseInfo.isMsgRedPoint = arguments.getBoolean("isLocalMsgRedDot");
        }

        // Registration must be balanced by the unregister at the end of onDestroyView, or the bus
        // keeps delivering events to a destroyed view.
        EventBus.getDefault().register(this);
        fendatro_iv_close_dia = (ImageView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_iv_close_dia"));
//给关闭画布Dialog关闭画布
        fendatro_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCenterDialog.this.dismiss();
            }
        });
        fendatro_ll_account = (LinearLayout) rootView.findViewById(RUtils.addRInfo("id", "fendatro_ll_account"));
        fendatro_ll_account.setOnClickListener(this);
        fendatro_ll_giftbag = (LinearLayout) rootView.findViewById(RUtils.addRInfo("id", "fendatro_ll_giftbag"));
        fendatro_ll_giftbag.setOnClickListener(this);
        fendatro_ll_hongbao = (LinearLayout) rootView.findViewById(RUtils.addRInfo("id", "fendatro_ll_hongbao"));
        fendatro_ll_hongbao.setOnClickListener(this);
        fendatro_tt_hongbao = (TextView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_tt_hongbao"));
        // The red-packet label keeps its layout text unless a non-empty logo_name is configured.
        if(!TextUtils.isEmpty(BaseInfo.logo_name)){
            fendatro_tt_hongbao.setText(BaseInfo.logo_name);
        }
        fendatro_ll_kf = (LinearLayout) rootView.findViewById(RUtils.addRInfo("id", "fendatro_ll_kf"));
        fendatro_kf_reddot_iv = (ImageView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_kf_reddot_iv"));
        fendatro_msg_reddot_iv = (ImageView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_msg_reddot_iv"));
        // The unread-notice dot that initRedPoint sets from the get_gg count.
        fendatro_iv_red_dot = (ImageView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_iv_red_dot"));

        // Dots start hidden in the layout and are shown only when the matching global flag is
        // already set.
        if(BaseInfo.isCustomRedPoint){
            fendatro_kf_reddot_iv.setVisibility(View.VISIBLE);
        }
        fendatro_ll_kf.setOnClickListener(this);
        fendatro_ll_msg = (LinearLayout) rootView.findViewById(RUtils.addRInfo("id", "fendatro_ll_msg"));

        if(BaseInfo.isMsgRedPoint){
            fendatro_msg_reddot_iv.setVisibility(View.VISIBLE);
        }
        fendatro_ll_msg.setOnClickListener(this);

        fendatro_gv_user_center = (GridView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_user_center_gv"));

        // The message and service items are kept in locals so the exact instances can be removed
        // below when those features are switched off.
        final ItemUserCenter itemUserCenterMsg = new ItemUserCenter("fendatro_ic_account", "消息");
        final ItemUserCenter itemUserCenterKF = new ItemUserCenter("fendatro_ic_custom", "客服");
        userCenterData = new ArrayList<ItemUserCenter>() {
            {
                add(new ItemUserCenter("fendatro_ic_account", "账号"));
                add(new ItemUserCenter("fendatro_ic_giftbag", "礼包"));
                add(itemUserCenterKF);
                add(itemUserCenterMsg);
                // The switch-account entry only appears when the FENDATRO_USE_FAST_LOGIN metadata
                // flag is false or absent.
                if (!CommonUtils.getBooleanFromMateData(getActivity(), "FENDATRO_USE_FAST_LOGIN")) {
                    add(new ItemUserCenter("fendatro_ic_switch_account", "切换账号"));
                }
            }
        };

        // Hiding a feature removes both its fixed row entry and its grid item, so the two menus
        // stay in step.
        if(!BaseInfo.isMsgShow){
            fendatro_ll_msg.setVisibility(View.GONE);
            userCenterData.remove(itemUserCenterMsg);
        }
        if(!BaseInfo.isCustomShow){
            fendatro_ll_kf.setVisibility(View.GONE);
            userCenterData.remove(itemUserCenterKF);
        }

        // The red-packet entry needs either status field equal to 1 and an activity_type of "21".
        // It is inserted two places from the end. With all five base items, size 5 gives index 3:
        // account, gift, service, red packet, message, switch account. With only account and gift
        // left, size 2 gives index 0, which puts it first. The index can't go negative because
        // account and gift are always present.
        if ((BaseInfo.activity_status == 1 ||
                BaseInfo.status == 1) && BaseInfo.activity_type.equals("21")) {
            fendatro_ll_hongbao.setVisibility(View.VISIBLE);
            userCenterData.add(userCenterData.size() - 2, new ItemUserCenter("fendatro_ic_account", "红包"));
        }
        fendatro_user_center_account = (TextView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_user_center_account"));
        // The username is shown only when a user exists and has a non-empty name; otherwise the
        // layout's text stays.
        if (SDK.getInstance().getUser() != null) {
            if (!TextUtils.isEmpty(SDK.getInstance().getUser().getUsername()))
                fendatro_user_center_account.setText(SDK.getInstance().getUser().getUsername());
        }

        datas = new ArrayList<>(Arrays.asList(datasArrays));
        if ((BaseInfo.activity_status == 1 || BaseInfo.status == 1) && BaseInfo.activity_type.equals("21")) {
            fendatro_ll_hongbao.setVisibility(View.VISIBLE);
        }
        // The adapter receives the layout resolved by name, and bindView fills each cell with the
        // item's label and its drawable looked up by name.
        GVAdapter<ItemUserCenter> gvAdapter = new GVAdapter<ItemUserCenter>(userCenterData, RUtils.addRInfo("layout", "fendatro_item_usercenter"))
        {
            @Override
            public void bindView(ViewHolder holder, ItemUserCenter itemUserCenter) {
                holder.setText(itemUserCenter.getName()).setImageResource(itemUserCenter.getIcon());
            }
        };
        fendatro_gv_user_center.setAdapter(gvAdapter);
        fendatro_gv_user_center.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Actions are chosen by the item's label string, so a renamed label in the list
                // above must be renamed here too.
                ItemUserCenter itemUserCenter = userCenterData.get(position);
                if ("账号".equals(itemUserCenter.getName())) {
                    LogReportUtils.getDefault().onReportInterval("190");
                    // When the account dialog reports a logout, this dialog dismisses itself and
                    // marks the logout so the floating view stays hidden.
                    AccountDialog accountDialog = new AccountDialog();
                    accountDialog.setLogOutListern(new LogOutListern() {
                        @Override
                        public void logOut() {
                            isLogOut = true;
                            dismiss();
                        }
                    });
                    accountDialog.show(getFragmentManager(), "accountDialog");
                } else if ("礼包".equals(itemUserCenter.getName())) {
                    LogReportUtils.getDefault().onReportInterval("400");
                    new GiftBagDialog().show(getFragmentManager(), "giftBagDialog");
                } else if ("客服".equals(itemUserCenter.getName())) {
                    LogReportUtils.getDefault().onReportInterval("530");
                    ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
                    // Clearing the flag before opening service lets the next "no dot" service
                    // event hide the dot again.
                    isLatestCustom = false;
                    contactCustomerServicesDialog.show(mContext.getFragmentManager(), "contactCustomerServicesDialog");
                } else if ("消息".equals(itemUserCenter.getName())) {

                    // Opening messages clears the global flag and hides the dot right away,
                    // without waiting for any event.
                    BaseInfo.isMsgRedPoint = false;
                    FloatViewExecutor.setMaxIdState(false);
                    fendatro_msg_reddot_iv.setVisibility(View.INVISIBLE);
                    new MsgDialog().show(getFragmentManager(), "msgDialog");
                } else if ("红包".equals(itemUserCenter.getName())) {
                    // Red-packet pages need active role data; without it only a toast is shown.
                    // Display type 1 opens an in-app WebViewDialog with its close button hidden
                    // and the expanded URL as its fragment tag. Any other value starts
                    // CommonWebActivity with the URL as its "url" extra.
                    if(SDK.getInstance().getActivityRoleData()!=null) {
                        if (BaseInfo.sdk_show_type == 1) {//浮层
                            WebViewDialog dialog = new WebViewDialog();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("hideClose", true);
                            dialog.setArguments(bundle);
                            dialog.Type(3);
                            dialog.show(mContext.getFragmentManager(), injectIsParams(BaseInfo.activity_url));
                        }else{//原样式
                            mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url",injectIsParams(BaseInfo.activity_url)));
                        }
                    }else{
                        ToastUtils.toastShow(SDK.getInstance().getActivity(),"需要创角或选择角色进入游戏后才开启红包活动");
                    }
                } else if ("切换账号".equals(itemUserCenter.getName())) {
                    SwitchAccountDialog accountDialog = new SwitchAccountDialog();
                    accountDialog.setLogOutListern(new LogOutListern() {
                        @Override
                        public void logOut() {
                            isLogOut = true;
                            // The switch-account path dismisses with state loss allowed, unlike
                            // the account path, which uses plain dismiss.
                            dismissAllowingStateLoss();
                        }
                    });
                    accountDialog.show(getFragmentManager(), "switchAccountDialog");
                }
            }
        });
    }

    /**
     * Asks the "get_gg" endpoint with type "0" for the unread-notice count. Any positive count
     * shows the notice dot and zero or less removes it with GONE.
     */
    private void initRedPoint() {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("get_gg")
                .addParams("type", "0")
                .build()
                .execute(new CallBackAdapter<NoticeBean>(NoticeBean.class) {
                    @Override
                    protected void onNext(NoticeBean noticeBean) {
                        Log.e("未读消息数量:" + noticeBean.getNums());
                        if (noticeBean.getNums() > 0) {
                            fendatro_iv_red_dot.setVisibility(View.VISIBLE);
                        } else {
                            fendatro_iv_red_dot.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The same actions as the grid listener, matched by view identity instead of label, for
        // the fixed row layout.
        if (v == fendatro_ll_account) {
            LogReportUtils.getDefault().onReportInterval("190");
            AccountDialog accountDialog = new AccountDialog();
            accountDialog.setLogOutListern(new LogOutListern() {
                @Override
                public void logOut() {
                    isLogOut = true;
                    dismiss();
                }
            });
            accountDialog.show(getFragmentManager(), "accountDialog");
        } else if (v == fendatro_ll_giftbag) {
            LogReportUtils.getDefault().onReportInterval("400");
            new GiftBagDialog().show(getFragmentManager(), "giftBagDialog");
        } else if (v == fendatro_ll_kf) {
            LogReportUtils.getDefault().onReportInterval("530");
            ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
            isLatestCustom = false;
            contactCustomerServicesDialog.show(mContext.getFragmentManager(), "contactCustomerServicesDialog");
        }else if(v == fendatro_ll_msg){

            BaseInfo.isMsgRedPoint = false;
            FloatViewExecutor.setMaxIdState(false);
            fendatro_msg_reddot_iv.setVisibility(View.INVISIBLE);
            new MsgDialog().show(getFragmentManager(), "msgDialog");
        }else if(v == fendatro_ll_hongbao){
            if(SDK.getInstance().getActivityRoleData()!=null) {
                if (BaseInfo.sdk_show_type == 1) {//浮层
                    WebViewDialog dialog = new WebViewDialog();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("hideClose", true);
                    dialog.setArguments(bundle);
                    dialog.Type(3);
                    dialog.show(mContext.getFragmentManager(), injectIsParams(BaseInfo.activity_url));
                }else{//原样式
                    mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url",injectIsParams(BaseInfo.activity_url)));
                }
            }else{
                ToastUtils.toastShow(SDK.getInstance().getActivity(),"需要创角或选择角色进入游戏后才开启红包活动");
            }
        }
    }

    @Override
    public String getLayoutId() {
        // The layout is returned by resource name rather than numeric id.
        return "fendatro_dialog_user_center_xinui";
    }

    /**
     * Does nothing at dialog level; grid clicks go to the anonymous listener set in initView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The floating view is hidden only after the dialog has been added; onDismiss reverses
        // this.
        super.show(manager, tag);
        FloatView.getInstance().ondismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // After a logout, the floating view is left hidden instead of popping back over the
        // logged-out game.
        if (!isLogOut) {
            FloatView.getInstance().resumePop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Posts a summary for the floating view. With both flags false, it posts a plain "no dot"
        // event. With only message set, it sends message true and service false; with only service
        // set, the reverse. When both flags are true, neither inner branch matches, so the event
        // carries true with two null sub-events.
        if(!BaseInfo.isMsgRedPoint&&!BaseInfo.isCustomRedPoint) {
            EventBus.getDefault().post(new RedDotInFloatViewEvent(false));
        }else{
            MsgRedDotEvent msgRedDotEvent = null;
            CustomRedDotEvent customRedDotEvent = null;
            if(BaseInfo.isMsgRedPoint&&!BaseInfo.isCustomRedPoint) {
                msgRedDotEvent = new MsgRedDotEvent(true);
                customRedDotEvent = new CustomRedDotEvent(false);
            }
            if(!BaseInfo.isMsgRedPoint&&BaseInfo.isCustomRedPoint) {
                msgRedDotEvent = new MsgRedDotEvent(false);
                customRedDotEvent = new CustomRedDotEvent(true);
            }
            EventBus.getDefault().post(new RedDotInFloatViewEvent(true,customRedDotEvent,msgRedDotEvent));
        }

        // Unregistering last lets the posts above happen while this object is still registered.
        EventBus.getDefault().unregister(this);
    }

    //阅读公告则重新请求小红点
    public void onEvent(RedPointShowEvent event) {
        // Only a read value of "0" triggers a new count request; any other value is ignored.
        if (event.getRead().equals("0")) {
            initRedPoint();
        }
    }

    //绑定账户或修改密码，消除界面
    public void onEvent(AccountUpgradeEvent event) {
        // Binding an account or changing the password closes the center outright.
        dismiss();
    }

    public void onEventMainThread(AccountChangeEvent accountChangeEvent){
        dismiss();
    }


    /**
     * Service-dot events lock on the class object. They are ignored when the service feature is
     * off or the fragment isn't attached and live, which keeps them from touching views of a
     * torn-down dialog.
     */
    public void onEventMainThread(CustomRedDotEvent customRedDotEvent){
        synchronized (UserCenterDialog.class) {
            if(!BaseInfo.isCustomShow)return;
            if (isAdded() && !isRemoving() && !isDetached()) {
                // A "dot on" event sets the global flag, shows the dot and marks service as
                // latest, so a following "dot off" is skipped until the service dialog is opened.
                if (customRedDotEvent.isRedDot()) {
                    BaseInfo.isCustomRedPoint = true;
                    isLatestCustom = true;
                    fendatro_kf_reddot_iv.setVisibility(View.VISIBLE);
                } else {
                    //防止最近是客服事件然后消息界面事件被处理
                    if (isLatestCustom) return;

                    BaseInfo.isCustomRedPoint = false;
                    if (BaseInfo.isCustomRedPoint) {
                        fendatro_kf_reddot_iv.setVisibility(View.VISIBLE);
                    } else {
                        fendatro_kf_reddot_iv.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Message-dot events copy the event's state into the global flag and the dot. They are ignored
     * when messages are hidden or the fragment isn't attached.
     */
    public void onEventMainThread(MsgRedDotEvent msgRedDotEvent){
        if(!BaseInfo.isMsgShow)return;
        if (isAdded()&& !isRemoving() && !isDetached()) {

            BaseInfo.isMsgRedPoint = msgRedDotEvent.isReadDot();

            if (BaseInfo.isMsgRedPoint) {
                fendatro_msg_reddot_iv.setVisibility(View.VISIBLE);
            } else {
                fendatro_msg_reddot_iv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The dialog closes first; logout runs only if an activity is still attached at that point.
     */
    public void onEventMainThread(AccountChangeLogoutEvent event){
        Log.i("eventbus receive accountChangeLogoutEvent");
        dismissAllowingStateLoss();
        if(getActivity()!=null)
            API.getInstance().logout(getActivity());
    }

    /**
     * Fills the "__NAME__" placeholders in an activity URL from the current role and user. A null
     * URL, or one without "_", comes back unchanged. Role and server names are URI-encoded; the
     * other values are inserted as they are. When role data exists, "&is_close=1" is appended
     * after the replacements. For example, "page?r=__ROLE_ID__" with role id "42" becomes
     * "page?r=42&is_close=1". Without role data, nothing is replaced or appended.
     */
    public static String injectIsParams(String url){

        if(url !=null && url.contains("_")) {
            if(SDK.getInstance().getActivityRoleData()!=null) {
                if (url.contains("__GAME_ID__")) {
                    url = url.replace("__GAME_ID__", SDK.getInstance().getActivityRoleData().getGameId());
                }
                if (url.contains("__ROLE_ID__")) {
                    url = url.replace("__ROLE_ID__", SDK.getInstance().getActivityRoleData().getRoleId());
                }
                if (url.contains("__ROLE_NAME__")) {
                    url = url.replace("__ROLE_NAME__", Uri.encode(SDK.getInstance().getActivityRoleData().getRoldName()));
                }
                if (url.contains("__SERVER_ID__")) {
                    url = url.replace("__SERVER_ID__", SDK.getInstance().getActivityRoleData().getServerId());
                }
                if (url.contains("__TOKEN__")) {
                    url = url.replace("__TOKEN__", SDK.getInstance().getUser().getToken());
                }
                if (url.contains("__SERVER_NAME__")) {
                    url = url.replace("__SERVER_NAME__", Uri.encode(SDK.getInstance().getActivityRoleData().getServerName()));
                }
                if (url.contains("__AGENT_ID__")) {
                    url = url.replace("__AGENT_ID__", SDK.getInstance().getActivityRoleData().getAgentId());
                }
                if (url.contains("__SITE_ID__")) {
                    url = url.replace("__SITE_ID__", SDK.getInstance().getActivityRoleData().getSiteId());
                }
                url = url + "&is_close=1";
            }
            Log.i("hongbao url is "+url);
        }
        return url;
    }

    /**
     * Generic grid adapter that keeps the list it is given, not a copy. Subclasses supply bindView
     * to fill each cell.
     */
    public abstract class GVAdapter<T> extends BaseAdapter {

        private ArrayList<T> mData;
        private int mLayoutRes;


        public GVAdapter(ArrayList<T> data, int layoutRes) {
            this.mData = data;
            this.mLayoutRes = layoutRes;
        }

        /**
         * Leaves the data null; getCount then reports zero and the add methods create a list on
         * first use.
         */
        public GVAdapter() {
        }

        /**
         * Per-cell view cache stored as the item view's tag, so recycled cells skip inflating and
         * the id lookups.
         */
        public class ViewHolder {
            private int position;
            private Context context;
            private View item;
            private ImageView ivIcon;
            private TextView tvName;

            /**
             * Inflates without attaching to the parent, because the grid attaches the returned
             * view itself.
             */
            private ViewHolder(Context context, ViewGroup parent, int layoutRes) {
                this.context = context;
                View itemView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
                itemView.setTag(this);
                item = itemView;
                ivIcon = (ImageView) itemView.findViewById(RUtils.addRInfo("id", "iv_icon"));
                tvName = (TextView) itemView.findViewById(RUtils.addRInfo("id", "tv_name"));
            }

            public View getItemView() {
                return item;
            }

            public int getItemPosition() {
                return position;
            }

            public ViewHolder setText(String name) {
                tvName.setText(name);
                return this;
            }

            public ViewHolder setImageResource(String ivIconRes) {
                ivIcon.setImageResource(RUtils.addRInfo("drawable", ivIconRes));
                return this;
            }
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid draws nothing instead of failing.
            return mData != null ? mData.size() : 0;
        }

        @Override
        public T getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * New cells get a fresh holder. Recycled cells reuse the holder from their tag and
         * re-point it at the recycled view. In both cases the position is updated before bindView
         * runs.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder(parent.getContext(), parent, mLayoutRes);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.item = convertView;
            }
            holder.position = position;
            bindView(holder, getItem(position));
            return holder.getItemView();
        }

        /**
         * Each mutator creates or changes the shared list and then notifies the grid. Because the
         * list is shared, the dialog's userCenterData changes too.
         */
        public void add(T object) {
            if (mData == null) {
                mData = new ArrayList<T>();
            }
            mData.add(object);
            notifyDataSetChanged();
        }

        public void add(int index, T object) {
            if (mData == null) {
                mData = new ArrayList<T>();
            }
            mData.add(index, object);
            notifyDataSetChanged();
        }

        /**
         * Removal notifies even when there is no list, which is harmless since the count is then
         * zero.
         */
        public void remove(T object) {
            if (mData != null) {
                mData.remove(object);
            }
            notifyDataSetChanged();
        }

        public void remove(int index) {
            if (mData != null) {
                mData.remove(index);
            }
            notifyDataSetChanged();
        }

        public void clear() {
            if (mData != null) {
                mData.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * Called for every cell shown, including recycled ones, so it must set every field rather
         * than only the changed ones.
         */
        public abstract void bindView(ViewHolder holder, T object);
    }

    /**
     * A grid entry made of a drawable resource name and a label. The label also serves as the key
     * for picking the action.
     */
    class ItemUserCenter {
        /**
         * Drawable name passed to RUtils.addRInfo with type "drawable" when the cell is bound.
         */
        private String icon;

        public ItemUserCenter(String icon, String name) {
            this.icon = icon;
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String name;
    }
}
