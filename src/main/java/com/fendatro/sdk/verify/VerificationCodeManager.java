/*
 * Builds a code-entry dialog in code, with no layout file: a large text view shows a random
 * four-character code and an edit field takes the answer. refreshCode replaces mCode and the shown
 * text together, so the shown and checked codes always match. The positive button compares,
 * ignoring case and surrounding spaces. A match dismisses the dialog and calls verifySuccessfully;
 * a miss clears the field and draws a new code. Tapping the code also draws a new one.
 */
package com.fendatro.sdk.verify;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatro.advert.common.util.toast.ToastUtils;

import java.util.Random;

/**
 * The in-game verification (virtual_check_type 2): the player types the code shown before a login
 * or register goes on. A wrong code shows a new one; cancelling fails the check.
 */
public class VerificationCodeManager {

    private static final String CODE_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int CODE_LENGTH = 4;

    private final Activity mActivity;
    private final VerifyAfterListern mListern;
    private final Random mRandom = new Random();
    private String mCode;

    public VerificationCodeManager(Activity activity, VerifyAfterListern listern) {
        this.mActivity = activity;
        this.mListern = listern;
    }

    public void initLoad() {
        // With no usable activity, no dialog appears and no listener method is called, so the
        // caller hears neither outcome.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        LinearLayout content = new LinearLayout(mActivity);
        content.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels: on a density-3.0 screen, 16 * 3.0 = 48 px.
        int padding = (int) (16 * mActivity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, 0);
        final TextView codeView = new TextView(mActivity);
        codeView.setTextSize(24);
        codeView.setLetterSpacing(0.3f);
        final EditText input = new EditText(mActivity);
        input.setHint("请输入上方验证码");
        // CAP_CHARACTERS only asks the keyboard for capitals; the check at the button still
        // ignores case.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        content.addView(codeView);
        content.addView(input);
        refreshCode(codeView);
        codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCode(codeView);
            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle("安全验证")
                .setView(content)
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mListern.verificationFailed();
                    }
                })
                .create();
        dialog.show();
        // Set after show so that a wrong code keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCode is set by refreshCode before the dialog is shown, so it is never null
                // here.
                if (mCode.equalsIgnoreCase(input.getText().toString().trim())) {
                    dialog.dismiss();
                    mListern.verifySuccessfully();
                } else {
                    ToastUtils.toastShow(mActivity, "验证码错误，请重新输入");
                    input.setText("");
                    refreshCode(codeView);
                }
            }
        });
    }

    private void refreshCode(TextView codeView) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CODE_CHARS.charAt(mRandom.nextInt(CODE_CHARS.length())));
        }
        mCode = sb.toString();
        codeView.setText(mCode);
    }
}
