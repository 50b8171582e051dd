/*
 * Contract for a view builder: getView fills a WzAdvertStandardView from the ad params, the four
 * lifecycle calls drive it, and VoiceListener reports sound being switched on or off.
 */
package com.fendatro.advert.ui;

import android.content.Context;
import android.view.View;

import com.fendatro.advert.common.data.WzAdParams;

public interface IViewTransation{
    interface VoiceListener{
         void onVoiceOpen(boolean open);
    }
    View getView( Context context,WzAdvertStandardView wzAdvertStandardView, WzAdParams wzAdParams, VoiceListener voiceListener);
    void onStart();
    void onPause();
    void onResume();
    void onDestroy();
}
