/*
 * Declares loading an ad by code into a view, and releasing it.
 */
package com.fendatro.media;

import android.app.Activity;
import android.view.View;

public interface IInnerAdvertCommonAction {
    void loadAd(Activity activity, View view, String code);
    void onDestroy();
}
