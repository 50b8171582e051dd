/*
 * Receives a shown ad's reward outcome and its success or error.
 */
package com.fendatro.media;

public interface IWzAdwardCallback {

    void onRreward(boolean isReward);

    void onShowSuccess();

    void onShowError(int fendatroCode,String msg);
}
