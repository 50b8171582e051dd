/*
 * Keeps banners in a map keyed by the hashCode of their container View. The lifecycle methods look
 * up the banner for a given view and forward the call to it, doing nothing when the map is empty
 * or holds no entry for that view.
 */
package com.fendatro.media;

import android.app.Activity;
import android.view.View;

import com.fendatro.media.contact.banner.IBanner;
import com.fendatro.media.contact.banner.IBannerCallback;
import com.fendatro.media.contact.banner.IBannerLoadCallback;

import java.util.HashMap;
import java.util.Map;

public class WzAdBanner {
    /**
     * The key is View.hashCode(), so a lookup matches the same view instance unless the view class
     * overrides hashCode.
     */
    Map<Integer,IBanner> banners = new HashMap<>();
    public void showBanner(Activity activity, View adView){
          // The two-argument form delegates with a null callback.
          showBanner(activity,adView,null);
    }

    public void showBanner(Activity activity, View adView, IBannerCallback iBannerCallback){

    }

    public void loadBanner(Activity activity, View adView, IBannerLoadCallback iBannerLoadCallback){


    }

    /**
     * 生命周期管理
     */
    public void onResume(View view){
        // A null view reaches hashCode and throws once the map is non-empty. The banner's
        // lifecycle method is always passed null.
        if(banners != null && banners.size()>0){
            IBanner iBanner = banners.get(view.hashCode());
            if(iBanner!=null)
                iBanner.onResume(null);
        }
    }

    public void onPause(View view){
        if(banners != null && banners.size()>0){
            IBanner iBanner = banners.get(view.hashCode());
            if(iBanner!=null)
                iBanner.onPause(null);
        }

    }

    public void onDestroy(View view){
        if(banners != null && banners.size()>0){
            IBanner iBanner = banners.get(view.hashCode());
            if(iBanner!=null)
                iBanner.onDestroy(null);
        }
    }
}
