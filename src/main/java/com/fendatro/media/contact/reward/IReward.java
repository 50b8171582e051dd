/*
 * Contract for a reward-video source. It loads by activity, name and reward code id and reports
 * through a load callback, then shows by code id and releases itself through onDestroy.
 */
package com.fendatro.media.contact.reward;

import android.app.Activity;

import com.fendatro.media.IWzAdwardCallbackWrapper;
import com.fendatro.media.common.ICommonLoadCallback;

public interface IReward {

    void loadRewardVideo(Activity activity,String name,String rewardCodeId, ICommonLoadCallback iRewardLoadCallback);

    void showRewardVideo(Activity activity,String rewardCodeId ,IWzAdwardCallbackWrapper iRewardCallback);
    void onDestroy();

}
