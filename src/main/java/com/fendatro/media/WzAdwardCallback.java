/*
 * Wraps a caller's IWzAdwardCallback for one ad show. It reports show, skip and click events
 * through upLoadData, advances the shared WzAdwords counter on the first show result, starts
 * preloading the next ad, and then forwards the result to the caller. The hasCallback flag lets
 * only the first of onShowError or onShowSuccess take effect, so a network that reports both does
 * not count twice.
 */
package com.fendatro.media;

import android.app.Activity;

import com.fendatro.sdk.log.Log;

public class WzAdwardCallback extends BaseCallback implements IWzAdwardCallbackWrapper {
    IWzAdwardCallback iWzAdwardCallback;
    boolean hasReward;

    public WzAdwardCallback(IWzAdwardCallback iWzAdwardCallback,String hasReward) {
        this.iWzAdwardCallback = iWzAdwardCallback;
        // Only "1" gives true. Values such as "true" or "0" give false, and null throws
        // NullPointerException.
        if (hasReward.equalsIgnoreCase("1")){
            this.hasReward = true;
        }else {
            this.hasReward = false;
        }
    }

    //第三方回调是否会互相调用 避免一个错误调用两次成功方法
    boolean hasCallback;
    @Override
    public void onShowSkip(String requestId) {
        // Skip and click are not guarded by hasCallback, so repeated calls are reported each time.
        upLoadData("1", "10005","",  "",requestId);
    }

    @Override
    public void onAdClick(String requestId) {
        /*************** 上报广告点击 ****************/
        upLoadData("1","10007", "","", requestId);
    }


    @Override
    public void onShowError(int code, String msg, String ext) {
        if(hasCallback)
            return;

        // getAndIncrement returns the value from before the increment, and that value is what gets
        // logged.
        int num = WzAdwords.getInstance().getCounter().getAndIncrement();
        Log.i(WzAdwardCallback.this.getClass().getName()+" onShowError  number "+num+" ad");
        // The flag is set before the report, the preload and the caller's callback, so a second
        // result arriving during them returns early.
        hasCallback = true;
        upLoadData("0", "10004", "Third SDK error code is " + code +" error msg is " +msg,"", ext);


        /*************** 预加载下一个广告 ****************/
        warnNextAd();

        // The caller hears about the error only after the next ad has been requested.
        iWzAdwardCallback.onShowError(code,msg);
    }

    @Override
    public void onShowSuccess(String extInfo,String requestId) {
        if(hasCallback)
            return;

        int num = WzAdwords.getInstance().getCounter().getAndIncrement();
        Log.i(WzAdwardCallback.this.getClass().getName()+" onShowSuccess  number "+num+" ad");
        hasCallback = true;
        Log.i(WzAdwardCallback.this.getClass().getName()+" extInfo = "+extInfo + " requestId = "+requestId);
        upLoadData("1", "10003","",  extInfo,requestId);

        /*************** 预加载下一个广告 ****************/
        warnNextAd();

        // The caller always gets onShowSuccess followed by onRreward, which carries the flag
        // computed in the constructor.
        iWzAdwardCallback.onShowSuccess();
        if(hasReward){
            iWzAdwardCallback.onRreward(true);
        }else {
            iWzAdwardCallback.onRreward(false);
        }

    }
    /**
     * Preloads only when WzAdwords holds an activity. It passes a null container, which a splash
     * load would then receive.
     */
    private void warnNextAd(){
        Activity activity ;
        if ((activity = WzAdwords.getInstance().getActivity()) !=null)
            WzAdawardImpl.getInstance().getNextAd(activity,null,new CommonLoadCallback());
    }
}
