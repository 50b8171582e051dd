/*
 * Bridges own-ad dispatcher results into WzAdwords. When data arrives, it copies the received
 * params into a fresh holder, flags it for chuanshanjia, installs it, and starts a reward load on
 * the stored activity. When no data is available, it only flags the existing holder.
 */
package com.fendatro.media.connect;

import com.fendatro.advert.common.data.AdParamsHolder;
import com.fendatro.advert.core.OwnAdDispatcher;
import com.fendatro.media.ChuanshanjiaDispatcher;
import com.fendatro.media.WzAdwords;
import com.fendatro.media.data.AdParamsChanger;
import com.fendatro.sdk.log.Log;

public class AdVertDataCallback implements OwnAdDispatcher.AdDataListener {
    String tag = getClass().getName();
    @Override
    public void onAdvertCallbback(AdParamsHolder adParamsHolder, String chanel) {
        Log.i(tag+"onAdvertCallbback");
        AdParamsChanger changer = new AdParamsChanger();
        AdParamsHolder adParmasHolder = new AdParamsHolder();
        changer.change(adParamsHolder,adParmasHolder);
        adParmasHolder.setAdToChuanshanjia();
        WzAdwords.getInstance().setAdParmasHolder(adParmasHolder);
        ChuanshanjiaDispatcher.getInstance().loadReward(WzAdwords.getInstance().getActivity(),chanel);
    }

    @Override
    public void onDataNotAvailable(int errCode, String errMsg, String chanel) {
        Log.i(tag+"onAdvertCallbback");
        // Throws NullPointerException if WzAdwords has no holder yet.
        WzAdwords.getInstance().getAdParamsHolder().setAdToChuanshanjia();
    }
}
