package com.fendatro.media.contact.Interstitial;

import android.app.Activity;

import com.fendatro.media.IWzAdwardCallbackWrapper;
import com.fendatro.media.common.ICommonLoadCallback;

/**
 * 插屏广告接口
 */
public interface IInterstitial {


    /**
     * load
     *
     * @param activity
     * @param codeId
     * @param iLoadCallback
     */
    void loadInterstitial(Activity activity, String codeId, ICommonLoadCallback iLoadCallback);


    /**
     * show
     *
     * @param activity
     * @param codeId
     * @param iShowCallback
     */
    void showInterstitial(Activity activity, String codeId, IWzAdwardCallbackWrapper iShowCallback);

    /**
     * destroy
     */
    void onDestroy();
}
