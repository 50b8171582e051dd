package com.fendatro.media.connect;

import com.fendatro.advert.core.OwnAdDispatcher;
import com.fendatro.media.WzAdwords;
import com.fendatro.sdk.log.Log;

public class AdVertShowCallback implements OwnAdDispatcher.AdShowListener {
    String tag = getClass().getName();
    @Override
    public void onShowSuccess(boolean hadReward) {
        Log.i(tag+"onShowSuccess");
        // Show success is reported before the reward result. onRreward is called on every
        // successful show, including when hadReward is false.
        WzAdwords.getInstance().getGameCallback().onShowSuccess();
        WzAdwords.getInstance().getGameCallback().onRreward(hadReward);
    }

    @Override
    public void onShowError(int errCode, String errMsg) {
        Log.i(tag+"onShowError");
        // A preload that fails before the game has asked for an ad has no one to tell.
        if (WzAdwords.getInstance().getGameCallback() == null) {
            return;
        }
        WzAdwords.getInstance().getGameCallback().onShowError(errCode,errMsg);
    }
}
