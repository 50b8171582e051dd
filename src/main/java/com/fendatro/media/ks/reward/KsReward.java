/*
 * Implements the IReward contract for loading, showing and destroying a reward video; the public
 * methods and the private helpers all have empty bodies, so each call returns without effect.
 */
package com.fendatro.media.ks.reward;

import android.app.Activity;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.fendatro.media.IWzAdwardCallbackWrapper;
import com.fendatro.media.common.ICommonLoadCallback;
import com.fendatro.media.contact.reward.IReward;

public class KsReward implements IReward
{

    @Override
    public void loadRewardVideo(Activity activity, String posId, final ICommonLoadCallback iCommonLoadCallback)
    {

    }

    /**
     * Accepts a KsRewardVideoAd but keeps no reference to it.
     */
    private void setRewardListener(KsRewardVideoAd ksRewardVideoAd)
    {

    }

    @Override
    public void showRewardVideo(Activity activity, String posId, IWzAdwardCallbackWrapper iWzAdwardCallbackWrapper)
    {

    }

    private void showRewardVideoAd()
    {

    }

    @Override
    public void onDestroy()
    {

    }
}
