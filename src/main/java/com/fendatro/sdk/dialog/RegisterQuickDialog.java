/*
 * A dialog that is built only through startDialog. startDialog packs the account and password into
 * the fragment arguments, and initView reads them back into two labels. Fragment arguments outlive
 * a recreated fragment, so the labels still fill after, for example, a rotation. The single button
 * just dismisses the dialog.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendatro.sdk.utils.RUtils;

/**
 * Shown after a quick register: the new account and its password, for the player to keep.
 */
public class RegisterQuickDialog extends BaseDialogFragment {

    /**
     * The same keys are used to write the arguments in startDialog and to read them in initView,
     * so a change to one must be made in both places.
     */
    private static final String ACCOUNT = "account";
    private static final String PASSWORD = "password";

    public static void startDialog(Activity activity, String account, String password) {
        // A null or finishing activity shows no dialog, because a fragment cannot be shown on it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        RegisterQuickDialog dialog = new RegisterQuickDialog();
        Bundle bundle = new Bundle();
        bundle.putString(ACCOUNT, account);
        bundle.putString(PASSWORD, password);
        dialog.setArguments(bundle);
        // The platform android.app fragment manager is used, and the dialog is shown under the tag
        // "registerQuickDialog".
        dialog.show(activity.getFragmentManager(), "registerQuickDialog");
    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        TextView fendatro_tv_register_account = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_register_account"));
        TextView fendatro_tv_register_password = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_register_password"));
        // If a value was passed as null, string concatenation shows the text null after the
        // prefix.
        fendatro_tv_register_account.setText("账号：" + bundle.getString(ACCOUNT));
        fendatro_tv_register_password.setText("密码：" + bundle.getString(PASSWORD));
        Button fendatro_btn_register_confirm = (Button) view.findViewById(RUtils.addRInfo("id", "fendatro_btn_register_confirm"));
        fendatro_btn_register_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public String getLayoutId() {
        return "fendatro_dialog_register_quick";
    }
}
