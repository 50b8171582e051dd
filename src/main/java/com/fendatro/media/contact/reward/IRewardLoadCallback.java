/*
 * Load callback for reward video, adding a notice that loading finished.
 */
package com.fendatro.media.contact.reward;

import com.fendatro.media.base.IWzAdCallback;

public interface IRewardLoadCallback extends IWzAdCallback {

    void onLoaded();

}
