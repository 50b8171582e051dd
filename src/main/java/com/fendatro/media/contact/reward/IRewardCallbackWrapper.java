/*
 * Reward callback that also reports when the viewer skips the shown ad.
 */
package com.fendatro.media.contact.reward;

public interface IRewardCallbackWrapper extends IRewardCallback {

    void onShowSkip();
}
