/*
 * Shows a non-cancelable notice whose message and visible buttons come from a HeartBeat model. The
 * model is either parsed from a heartbeat JSON string or assembled from a login or verification
 * result. Both openFCM entry points lead to show, which checks the ret code, pop flag, button list
 * and message before doing anything. show then refreshes an already visible notice in place, or
 * creates a new one only when neither this notice nor AuthenticationDialog is showing.
 * setButtonContent reveals buttons by name and decides whether the verification form opened from
 * here is forced. Clicks are dispatched by string tags and lead to dismissal, opening the form, or
 * logout.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.AuthenMsg;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.model.HeartBeat;
import com.fendatro.sdk.utils.JsonUtils;
import com.fendatro.sdk.utils.RUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationNoticeDialogn extends BaseDialogFragment implements View.OnClickListener {

    TextView fendatro_txt_authentication_content;
    TextView fendatro_banner_title_center_tv;
    LinearLayout fendatro_tv_tips_button;
    ImageView fendatro_banner_title_close;
    Button btn_wait_autonym;
    Button btn_autonym;
    Button btn_submit_logout;
    Button btn_submit_close_dialog;

    /**
     * Receives onFail on the logout button; nothing in this class calls onSuccess.
     */
    private AuthenticationDialog.AuthenticationListener authenticationListener;
    /**
     * Returned by getInstance and cleared in onDismiss; show builds its dialog with new, not
     * through getInstance.
     */
    private static AuthenticationNoticeDialogn mInstance;
    /**
     * Derived in setButtonContent: true unless the button list offers a wait or close button. It
     * decides the force flags handed to AuthenticationDialog.
     */
    private boolean isAuthenticationDialogForce;

    /**
     * Static, so it covers every instance. Set true in show before the add transaction commits and
     * cleared in onDismiss; while true, show refreshes instead of adding.
     */
    private static boolean isShowing;

    public static AuthenticationNoticeDialogn getInstance() {
        if (mInstance == null) {
            mInstance = new AuthenticationNoticeDialogn();
        }

        return mInstance;
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_account_authenticationnotice_n";
    }

    @Override
    public void initView(View v) {
        // Not cancelable, so only the buttons can close the notice.
        setCancelable(false);
        fendatro_banner_title_center_tv = (TextView) v.findViewById(RUtils.addRInfo(getActivity(), "id", "fendatro_banner_title_center_tv"));
        fendatro_banner_title_center_tv.setText("温馨提示");
        fendatro_txt_authentication_content = (TextView) v.findViewById(RUtils.addRInfo(getActivity(), "id", "fendatro_txt_authentication_content"));
        if (fendatro_txt_authentication_content != null) {
            fendatro_txt_authentication_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        fendatro_tv_tips_button = (LinearLayout) v.findViewById(RUtils.addRInfo(getActivity(), "id", "fendatro_tv_tips_button"));
        fendatro_banner_title_close = (ImageView) v.findViewById(RUtils.addRInfo(getActivity(), "id", "fendatro_banner_title_close"));
        // INVISIBLE hides the close icon but keeps its layout space.
        fendatro_banner_title_close.setVisibility(View.INVISIBLE);
        btn_wait_autonym = (Button) v.findViewById(RUtils.addRInfo(getActivity(), "id", "btn_wait_autonym"));
        btn_autonym = (Button) v.findViewById(RUtils.addRInfo(getActivity(), "id", "btn_autonym"));
        btn_submit_logout = (Button) v.findViewById(RUtils.addRInfo(getActivity(), "id", "btn_submit_logout"));
        btn_submit_close_dialog = (Button) v.findViewById(RUtils.addRInfo(getActivity(), "id", "btn_submit_close_dialog"));

        // Tags are used because ids resolved at runtime are not constants and cannot be switch
        // case labels in onClick.
        btn_wait_autonym.setTag("btn_wait_autonym");
        btn_autonym.setTag("btn_autonym");
        btn_submit_logout.setTag("btn_submit_logout");
        btn_submit_close_dialog.setTag("btn_submit_close_dialog");

        btn_wait_autonym.setOnClickListener(this);
        btn_autonym.setOnClickListener(this);
        btn_submit_logout.setOnClickListener(this);
        btn_submit_close_dialog.setOnClickListener(this);


        // The arguments come from show, which always puts a "heartBeat" entry.
        if (getArguments() != null) {
            HeartBeat heartBeat = (HeartBeat) getArguments().getSerializable("heartBeat");

            setButtonContent(heartBeat.getInfo().getSm_buttons(), heartBeat.getInfo().getSm_message());
        }
    }

    /**
     * Hides all four buttons so a refresh starts from none shown; GONE also frees their space.
     */
    private void reSetButton() {
        btn_wait_autonym.setVisibility(View.GONE);
        btn_autonym.setVisibility(View.GONE);
        btn_submit_logout.setVisibility(View.GONE);
        btn_submit_close_dialog.setVisibility(View.GONE);
    }


    public void setAuthenticationListener(AuthenticationDialog.AuthenticationListener authenticationListener) {
        this.authenticationListener = authenticationListener;
    }

    @Override
    public void onClick(View v) {
        // Each view that gets this listener is tagged in initView, so the tag is always one of the
        // four names below.
        switch ((String) v.getTag()) {
            case "btn_wait_autonym":
                dismissAllowingStateLoss();
                break;
            case "btn_autonym":

                // getInstance may return a new fragment that is not yet attached; the checks below
                // tell the two cases apart.
                AuthenticationDialog authenticationDialog = AuthenticationDialog.getInstance();

                // If the form is already attached, visible and registered under its tag, only its
                // force flags are updated and this notice closes, so the form is not shown twice.
                if (authenticationDialog.isAdded() && authenticationDialog.isVisible() && SDK.getInstance().getActivity().getFragmentManager().findFragmentByTag("authenticationDialog") != null) {
                    if (!isAuthenticationDialogForce) {
                        authenticationDialog.setUnForce();
                    } else {
                        authenticationDialog.setForce();
                    }

                    dismissAllowingStateLoss();
                    return;
                }

                Bundle bundle = new Bundle();

                // In the non-forced case the bundle stays empty, and AuthenticationDialog.initView
                // falls back to logoutAfterClose false and canClose true.
                if (isAuthenticationDialogForce) {
                    bundle.putBoolean("logoutAfterClose", true);
                    bundle.putBoolean("canClose", false);
                }

                authenticationDialog.setArguments(bundle);
                // The tag "authenticationDialog" is the one the lookups in the branches above and
                // below search for.
                authenticationDialog.show(getFragmentManager(), "authenticationDialog");
                dismissAllowingStateLoss();
                break;
            case "btn_submit_logout":

                // Same steps as AuthenticationDialog.logout, but with no fast-click confirmation
                // before logging out.
                SDK.getInstance().onResult(8, "logout success");
                if (authenticationListener != null) {
                    authenticationListener.onFail();
                }

                dismissAllowingStateLoss();

                // The tag lookup decides whether an open form is closed too; getInstance itself
                // always returns an instance.
                if (AuthenticationDialog.getInstance() != null && SDK.getInstance().getActivity().getFragmentManager().findFragmentByTag("authenticationDialog") != null) {
                    AuthenticationDialog.getInstance().dismissAllowingStateLoss();
                }

                FragmentManager fragmentManager = SDK.getInstance().getActivity().getFragmentManager();

                AccountDialog accountDialog = (AccountDialog) fragmentManager.findFragmentByTag("accountDialog");

                if (accountDialog != null) {
                    accountDialog.dismissAllowingStateLoss();
                }

                UserCenterDialog userCenterDialog = (UserCenterDialog) fragmentManager.findFragmentByTag("userCenterDialog");

                if (userCenterDialog != null) {
                    userCenterDialog.dismissAllowingStateLoss();
                }
                break;
            case "btn_submit_close_dialog":
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Clearing isShowing lets show add a new notice later, and clearing the force flag keeps a
     * stale value from carrying over.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShowing = false;
        isAuthenticationDialogForce = false;
        mInstance = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Calls show before checking anything, so a notice may open whatever the result. It returns
     * true for an empty string, a parse or other exception, null info, or use_heart equal to 1. It
     * returns false only for a parsed heartbeat with info and use_heart other than 1.
     */
    public static boolean openFCM(Activity activity, String heartBeatStr) {
        Log.i("openFCM by heartbit");
        HeartBeat heartBeat = null;
        if (!TextUtils.isEmpty(heartBeatStr)) {
            try {
                heartBeat = JsonUtils.fromJson(heartBeatStr, HeartBeat.class);
                show(activity, heartBeat);

                if (heartBeat.getInfo() == null) {
                    return true;
                }

                if (heartBeat.getInfo().getUse_heart() == 1) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * Nothing happens if either argument is null; otherwise the two objects are merged into a
     * HeartBeat for show.
     */
    public static <T extends BaseData, D extends AuthenMsg> void openFCM(Activity activity, T result, D bean) {
        Log.i("openFCM by login");
        if (result == null || bean == null) {
            return;
        }

        show(activity, makeHeartBeat(result, bean));
    }

    /**
     * Copies only ret and msg from the result and is_sm_pop, sm_message and sm_buttons from the
     * bean; show reads no other fields.
     */
    private static <T extends BaseData, D extends AuthenMsg> HeartBeat makeHeartBeat(T result, D bean) {
        HeartBeat heartBeat = new HeartBeat();
        heartBeat.setRet(result.getRet());
        heartBeat.setMsg(result.getMsg());
        HeartBeat.InfoBean infoBean = new HeartBeat.InfoBean();
        infoBean.setIs_sm_pop(bean.getIs_sm_pop());
        infoBean.setSm_message(bean.getSm_message());
        infoBean.setSm_buttons(bean.getSm_buttons());
        heartBeat.setInfo(infoBean);

        return heartBeat;
    }


    /**
     * Example: ret 1, is_sm_pop 1, buttons ["btn_autonym"] and a non-empty message pass every
     * check; ret 0, or an empty button list, returns here with nothing shown.
     */
    private static void show(Activity activity, HeartBeat heartBeat) {
        Log.i("openFCM then show");
        if (activity == null || heartBeat == null || heartBeat.getInfo() == null || activity.isFinishing()) {
            return;
        }

        Log.i("openFCM then show1");
        if (!(heartBeat.getRet() == 100002 || heartBeat.getRet() == 1) || heartBeat.getInfo().getIs_sm_pop() != 1 || heartBeat.getInfo().getSm_buttons().size() <= 0 || TextUtils.isEmpty(heartBeat.getInfo().getSm_message())) {
            return;
        }

        Log.i("openFCM then show2");
        // If the tagged fragment is missing or not yet visible, for example while its add
        // transaction is still pending, the new data is dropped.
        if (isShowing) {
            Fragment fragment = activity.getFragmentManager().findFragmentByTag("authenticationNoticeDialogn");

            Log.i("openFCM then show3");
            if (fragment != null && fragment.isVisible()) {
                Log.i("openFCM then show3-1");
                Log.i("AuthenticationNoticeDialogn is isVisible , then reflesh");
                ((AuthenticationNoticeDialogn) fragment).reFleshData(heartBeat.getInfo().getSm_buttons(), heartBeat.getInfo().getSm_message());
            }

            return;
        }

        Log.i("openFCM then show4");
        // No notice is added while the verification form is showing.
        if (!AuthenticationDialog.isShowing) {
            Log.i("openFCM then show4-2");
            AuthenticationNoticeDialogn dialogn = new AuthenticationNoticeDialogn();
            // Set before the commit, so a second call before the fragment attaches takes the
            // refresh branch instead of adding a duplicate.
            isShowing = true;

            Log.i("新创建authenticationNoticeDialogn");
            Bundle bundle = new Bundle();
            bundle.putSerializable("heartBeat", heartBeat);
            dialogn.setArguments(bundle);
            // Added with no container, as a dialog fragment; commitAllowingStateLoss lets the add
            // go through even after the activity has saved its state.
            activity.getFragmentManager().beginTransaction().add(dialogn, "authenticationNoticeDialogn").commitAllowingStateLoss();

        } else {
            Log.i("openFCM then show4-1");
        }
    }

    /**
     * Example: ["btn_autonym","btn_submit_logout"] forces the form;
     * ["btn_wait_autonym","btn_autonym"] does not. Unknown names are ignored. An empty list
     * changes neither the flag nor any visibility. Buttons missing from the list keep their
     * current visibility; only reFleshData hides them first.
     */
    private void setButtonContent(List<String> buttonList, String content) {
        if (buttonList.size() > 0) {
            if (buttonList.contains("btn_wait_autonym") || buttonList.contains("btn_submit_close_dialog")) {
                isAuthenticationDialogForce = false;
            } else {
                isAuthenticationDialogForce = true;
            }

            for (String name : buttonList) {
                if (name.equals("btn_wait_autonym")) {
                    btn_wait_autonym.setVisibility(View.VISIBLE);
                } else if (name.equals("btn_autonym")) {
                    btn_autonym.setVisibility(View.VISIBLE);
                } else if (name.equals("btn_submit_logout")) {
                    btn_submit_logout.setVisibility(View.VISIBLE);
                } else if (name.equals("btn_submit_close_dialog")) {
                    btn_submit_close_dialog.setVisibility(View.VISIBLE);
                }
            }
        }

        // An empty message keeps whatever text the view already holds.
        if (!TextUtils.isEmpty(content)) {
            fendatro_txt_authentication_content.setText(content);
        }
    }

    /**
     * Hides every button and clears the force flag first, so the new list alone decides both.
     */
    private void reFleshData(List<String> buttonList, String content) {
        reSetButton();
        isAuthenticationDialogForce = false;
        setButtonContent(buttonList, content);
    }


    /**
     * Builds a fixed HeartBeat with ret 1, pop 1 and the wait and close buttons; setButtonContent
     * would treat it as non-forced.
     */
    private HeartBeat test() {
        HeartBeat heartBeat = new HeartBeat();
        heartBeat.setRet(1);
        heartBeat.setMsg("測試非強制信息");
        HeartBeat.InfoBean infoBean = new HeartBeat.InfoBean();
        infoBean.setIs_sm_pop(1);
        List<String> list = new ArrayList<>();
        list.add("btn_wait_autonym");
        list.add("btn_submit_close_dialog");
        infoBean.setSm_buttons(list);
        infoBean.setSm_message("測試內容測試內容測試內容測試內容測試內容測試內容測試內容");
        heartBeat.setInfo(infoBean);
        heartBeat.setRet(1);
        return heartBeat;
    }
}
