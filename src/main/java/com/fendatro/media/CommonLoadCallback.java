/*
 * Load-result callback that logs the current value of the shared WzAdwords counter and reports the
 * outcome through upLoadData. A success is sent as "1" with code 10001; a failure is sent as "0"
 * with code 10002 and a message holding the third-party code and text. It reads the counter with
 * get(), which leaves it unchanged.
 */
package com.fendatro.media;

import com.fendatro.media.common.ICommonLoadCallback;
import com.fendatro.sdk.log.Log;

public class CommonLoadCallback extends BaseCallback implements ICommonLoadCallback {

    private String TAG = "CommonLoadCallback";
    @Override
    public void onLoaded(String requestId) {
        int num = WzAdwords.getInstance().getCounter().get();
        Log.i(TAG +" onLoaded success number " + num +" ad");

        /*************** 上报load成功 ****************/
        upLoadData("1", "10001", "" ,"", requestId);
    }

    @Override
    public void onLoadedError(int code, String msg, String requestId) {
        int num = WzAdwords.getInstance().getCounter().get();
        Log.i(TAG +" onLoaded error number " + num +" ad");
        upLoadData("0", "10002", "Third SDK error code is " + code +" error msg is " +msg,"", requestId);
    }

}
