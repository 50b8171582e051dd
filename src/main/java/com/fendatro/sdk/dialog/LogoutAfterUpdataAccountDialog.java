/*
 * A notice dialog that the player can close only through its one button. The notice text is kept
 * in a field, so it can be set before or after the view exists. The button first dismisses the
 * dialog and then reports result code 8 with "logout success" through SDK.getInstance().onResult.
 */
package com.fendatro.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.sdk.utils.RUtils;

/**
 * Shown after the account name or password changed: tells the user why, and its one button logs
 * out (onResult 8), after which the game opens the login again.
 */
public class LogoutAfterUpdataAccountDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView fendatro_tv_notify_text;
    private Button fendatro_btn_back_login;
    private String backLoginNotifyText;

    /**
     * Call this before or after initView. If the TextView is not built yet, the text waits in
     * backLoginNotifyText and initView applies it.
     */
    public void setBackLoginNotifyText(String text) {
        this.backLoginNotifyText = text;
        if (fendatro_tv_notify_text != null) {
            fendatro_tv_notify_text.setText(text);
        }
    }

    @Override
    public void initView(View view) {
        // Back and outside touches cannot close the dialog, so the button is the only way on to
        // the logout result.
        setCancelable(false);
        fendatro_tv_notify_text = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_notify_text"));
        if (!TextUtils.isEmpty(backLoginNotifyText)) {
            fendatro_tv_notify_text.setText(backLoginNotifyText);
        }
        fendatro_btn_back_login = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_back_login"));
        fendatro_btn_back_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == fendatro_btn_back_login) {
            // dismissAllowingStateLoss does not throw if the activity has already saved its state.
            // The dialog is therefore gone before onResult runs, whatever the activity's state.
            dismissAllowingStateLoss();
            SDK.getInstance().onResult(8, "logout success");
        }
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_logout_after_updata_account";
    }
}
