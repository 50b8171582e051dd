/*
 * Reports each play event of a shown ad through the inherited upLoadData and, on close or error,
 * finishes the show: it advances the shared WzAdwords counter, calls the subclass's onShowResult,
 * then notifies the IGromoreCallback. The reward flag starts from the constructor string and can
 * be cleared by a skip before close, so the reward outcome depends on the order of skip and close.
 */
package com.fendatro.media;

import com.fendatro.media.status.Status;
import com.fendatro.sdk.log.Log;

public abstract class GromoreShowCallback extends BaseCallback implements IWzAdwardCallbackWrapper {
    IGromoreCallback gromoreCallbackToCp;
    boolean hasCallback;
    boolean hasReward;

    public GromoreShowCallback(IGromoreCallback gromoreCallbackToCp,String hasReward){
        this.gromoreCallbackToCp=gromoreCallbackToCp;
        // Only "1", in either case, turns the reward on; any other string, such as "0", leaves it
        // off.
        if (hasReward.equalsIgnoreCase("1")) {
            this.hasReward = true;
        }
        else{
            this.hasReward = false;
        }
    }

    @Override
    public void onPlayPrepare(String thirdCode) {
        upLoadData(Status.AdShowResult.SUCCESS,Status.AdShowCode.AD_SHOW,"即将展示广告","",thirdCode);
    }

    @Override
    public void onPlayStart(String thirdCode) {
        upLoadData(Status.AdShowResult.SUCCESS,Status.AdShowCode.AD_PLAY,"播放广告开始","",thirdCode);
    }

    @Override
    public void onPlayFinish(String thirdCode){
        upLoadData(Status.AdShowResult.SUCCESS,Status.AdShowCode.AD_PLAY_FINISH,"播放广告完成","",thirdCode);
    }


    @Override
    public void onPlayClose(String code,String thirdCode) {
        upLoadData(Status.AdShowResult.SUCCESS,Status.AdShowCode.AD_SHOW_CLOSE,"关闭广告","",thirdCode);
        // getAndIncrement logs this ad's number and moves the counter on; with the counter at 1,
        // this logs 1 and leaves 2.
        int counter=WzAdwords.getInstance().getCounter().getAndIncrement();
        Log.i(getClass().getName()+" onShowSuccess  number "+counter+" ad");
        onShowResult(true);
        gromoreCallbackToCp.onShowSuccess();
        // A skip earlier in the same show has already cleared hasReward, so the close then reports
        // no reward.
        if(hasReward){
            gromoreCallbackToCp.onRreward(true);
        }
        else{
            gromoreCallbackToCp.onRreward(false);
        }
    }

    @Override
    public void onPlayClick(String clickId,String thirdCode) {
        upLoadData(Status.AdShowResult.SUCCESS,Status.AdShowCode.AD_CLICK,"点击广告","",clickId,thirdCode);
    }


    @Override
    public void onPlayError(int code, String msg,String thirdCode) {
        int counter=WzAdwords.getInstance().getCounter().getAndIncrement();
        Log.i(getClass().getName()+" onShowError  number "+counter+" ad");
        upLoadData(Status.AdShowResult.FAIL,Status.AdShowCode.AD_PLAY_ERROR,"Third SDK error code is "+code+" error msg is "+msg,"",thirdCode);
        onShowResult(false);
        gromoreCallbackToCp.onShowError(code,msg);
    }

    @Override
    public void onPlaySkip(String thirdCode){
        hasReward=false;
    }


    abstract  public void onShowResult(boolean status);


}
