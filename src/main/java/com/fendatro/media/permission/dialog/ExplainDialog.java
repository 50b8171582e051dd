/*
 * Framework android.app DialogFragment subclass that adds nothing to its base class.
 */
package com.fendatro.media.permission.dialog;

import android.app.DialogFragment;

public class ExplainDialog extends DialogFragment {
}
