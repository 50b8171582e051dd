/*
 * Implements the IBanner contract with a constructor, load and show entry points, and resume,
 * pause and destroy hooks, all with empty bodies, so each call returns at once with no effect and
 * no callback.
 */
package com.fendatro.media.ks.banner;

import android.app.Activity;
import android.view.View;

import com.fendatro.media.contact.banner.IBanner;
import com.fendatro.media.contact.banner.IBannerCallbackWrapper;
import com.fendatro.media.contact.banner.IBannerLoadCallback;

public class KsBanner implements IBanner
{
    /**
     * Neither argument is stored, and the class holds no fields.
     */
    public KsBanner(String sdkPosID, View view)
    {

    }

    @Override
    public void loadBanner(Activity activity, IBannerLoadCallback bannerLoadCallback)
    {

    }

    private void showRewardInner()
    {

    }

    @Override
    public void showBanner(Activity activity, View view, IBannerCallbackWrapper bannerCallbackWrapper)
    {

    }

    @Override
    public void onResume(View view)
    {

    }

    @Override
    public void onPause(View view)
    {

    }

    @Override
    public void onDestroy(View view)
    {

    }
}
