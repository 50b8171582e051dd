package com.fendatro.sdk.dialog;

import android.view.View;
import android.widget.Button;

import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.utils.RUtils;

/**
 * Shown for 账号升级 when the account has no bound phone: the upgrade sends its code to that phone,
 * so the user is offered to bind one first.
 */
public class AccountUpgradeHintDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button fendatro_btn_hint_bind, fendatro_btn_hint_cancel;

    @Override
    public void initView(View view) {
        fendatro_btn_hint_bind = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_hint_bind"));
        fendatro_btn_hint_bind.setOnClickListener(this);
        fendatro_btn_hint_cancel = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_hint_cancel"));
        fendatro_btn_hint_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == fendatro_btn_hint_bind) {
            LogReportUtils.getDefault().onReportInterval("300");
            new BindingPhoneDialog().show(getFragmentManager(), "bindingPhoneDialog");
            dismiss();
        } else if (v == fendatro_btn_hint_cancel) {
            dismiss();
        }
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_account_upgrade_hint";
    }
}
