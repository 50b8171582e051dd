/*
 * After a floor ad fails to load, switches WzAdwords's current holder to chuanshanjia for that
 * channel and to standard otherwise; a null chanel throws.
 */
package com.fendatro.media.connect;

import com.fendatro.advert.core.OwnAdDispatcher;
import com.fendatro.media.WzAdwords;

public class AdVertLoadCallback implements OwnAdDispatcher.AdLoadListener {

    @Override
    public void onFloorAdLoadFail(String chanel) {
        if (chanel.equals("chuanshanjia")){
            WzAdwords.getInstance().getAdParamsHolder().setAdToChuanshanjia();

        }else{
            WzAdwords.getInstance().getAdParamsHolder().setAdToStandard();
        }

    }
}
