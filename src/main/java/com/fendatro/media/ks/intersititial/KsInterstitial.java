/*
 * Implements the IInterstitial contract for loading, showing and destroying an interstitial; every
 * method body is empty, so each call returns without effect.
 */
package com.fendatro.media.ks.intersititial;

import android.app.Activity;

import com.fendatro.media.IWzAdwardCallbackWrapper;
import com.fendatro.media.common.ICommonLoadCallback;
import com.fendatro.media.contact.Interstitial.IInterstitial;

public class KsInterstitial implements IInterstitial
{
    /**
     * Returns without invoking iCommonLoadCallback, so callers get no load result from this class.
     */
    @Override
    public void loadInterstitial(final Activity activity, String posid, final ICommonLoadCallback iCommonLoadCallback)
    {

    }


    private void showIntersitialInner(Activity activity)
    {

    }

    @Override
    public void showInterstitial(Activity activity, String interstialId, IWzAdwardCallbackWrapper iWzAdwardCallbackWrapper)
    {

    }

    @Override
    public void onDestroy()
    {

    }
}
