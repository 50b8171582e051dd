/*
 * Receives load results, show results and the reward outcome from the Gromore callbacks.
 */
package com.fendatro.media;

public interface IGromoreCallback {

    void onRreward(boolean isReward);

    void onShowSuccess();

    void onLoadSuccess();

    void onShowError(int fendatroCode,String msg);

    void onLoadError();
}
