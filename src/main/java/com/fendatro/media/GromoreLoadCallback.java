/*
 * Forwards the result of an ad load: each outcome is reported through the inherited upLoadData and
 * then passed to the IGromoreCallback given at construction. Both paths read the shared WzAdwords
 * counter with get, so a load never moves it; GromoreShowCallback advances it on close or error.
 */
package com.fendatro.media;

import com.fendatro.media.common.ICommonLoadCallback;
import com.fendatro.media.status.Status;
import com.fendatro.sdk.log.Log;

public class GromoreLoadCallback extends BaseCallback implements ICommonLoadCallback {
    IGromoreCallback gromoreCallbackToCp;

    public GromoreLoadCallback(IGromoreCallback gromoreCallbackToCp){
        this.gromoreCallbackToCp=gromoreCallbackToCp;
    }

    @Override
    public void onLoaded(String code) {
        int counter=WzAdwords.getInstance().getCounter().get();
        Log.i(getClass().getName()+" onLoaded success number "+counter+" ad");
        upLoadData(Status.AdShowResult.SUCCESS,Status.AdShowCode.AD_LOAD_SUCCESS,"","",code);
        gromoreCallbackToCp.onLoadSuccess();
    }

    @Override
    public void onLoadedError(int code, String msg, String thirdCode) {
        int counter=WzAdwords.getInstance().getCounter().get();
        Log.i(getClass().getName()+" onLoaded error number "+counter+" ad");
        // The SDK's integer code and message go only into the report text; onLoadError receives
        // neither of them.
        upLoadData(Status.AdShowResult.FAIL,Status.AdShowCode.AD_LOAD_FAIL,"Third SDK error code is "+code+" error msg is "+msg,"",thirdCode);
        gromoreCallbackToCp.onLoadError();
    }
}
