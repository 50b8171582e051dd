/*
 * Keeps at most one ProgressDialog in a static field. Showing for the same activity while it is up
 * only updates the message and cancelability. Any other show first dismisses the old dialog, then
 * builds a new one.
 */
package com.fendatro.sdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one loading dialog: a message with a spinner, shown over the given activity.
 */
public class LoadingDialog {

    private static ProgressDialog mLoadingDialog;

    /**
     * Shows the dialog, or changes its message when it is already up.
     */
    public static void showDialogForLoading(Activity context, String msg, boolean cancelable) {
        if (context == null || context.isFinishing()) {
            return;
        }
        // Compares the owner set below, so a dialog belonging to another activity is never reused.
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && mLoadingDialog.getOwnerActivity() == context) {
            mLoadingDialog.setMessage(msg);
            mLoadingDialog.setCancelable(cancelable);
            return;
        }
        cancelDialogForLoading();
        mLoadingDialog = new ProgressDialog(context);
        mLoadingDialog.setOwnerActivity(context);
        mLoadingDialog.setMessage(msg);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            try {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when dismiss throws, so the next show starts fresh.
            mLoadingDialog = null;
        }
    }
}
