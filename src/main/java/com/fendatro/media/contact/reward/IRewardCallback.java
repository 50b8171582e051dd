/*
 * Reward-video event callback that adds a show-success notice to the shared ad callback.
 */
package com.fendatro.media.contact.reward;

import com.fendatro.media.base.IWzAdCallback;

public interface IRewardCallback extends IWzAdCallback {

     void onShowSuccess();

}
