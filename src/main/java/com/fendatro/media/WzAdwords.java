/*
 * Sets up the ad layer once and routes each show either to the chuanshanjia dispatcher or to
 * OwnAdDispatcher. The static initialize registers the OwnAdDispatcher listeners, builds the
 * single instance and starts the third-party init; its callback fills the app and ad parameter
 * holders and, for own ads, preloads one. showAdwards reads the ad holder, so it needs init
 * finished with data or a holder set through setAdParmasHolder. The instance also keeps the game
 * callback, the last activity and the counter the Gromore callbacks log.
 */
package com.fendatro.media;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.common.data.AdParamsHolder;
import com.fendatro.advert.common.data.AppParamsHolder;
import com.fendatro.advert.common.data.InitBean;
import com.fendatro.advert.core.OwnAdDispatcher;
import com.fendatro.media.adparams.AdParamsMaker;
import com.fendatro.media.connect.AdVertDataCallback;
import com.fendatro.media.connect.AdVertLoadCallback;
import com.fendatro.media.connect.AdVertShowCallback;
import com.fendatro.media.connect.AppParamsMaker;
import com.fendatro.media.data.OwnAdParamChanger;
import com.fendatro.media.init.ChuanShanJiaInitHelper;
import com.fendatro.sdk.log.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class WzAdwords {

    private  IWzAdwardCallback gameCallback;
    private  AdParamsHolder adParamsHolder;
    private  AppParamsHolder appParamsHolder;
    /**
     * Starts at 1 and is advanced by GromoreShowCallback on each close or error, so it counts
     * finished shows, not loads.
     */
    private AtomicInteger adwardCounter;
    private Activity activity;
    private ChuanShanJiaInitHelper chuanShanJiaInitHelper;
    public interface IInitCallback{
        void onFinish();
    }
    private IInitCallback iInitCallback;
    private static WzAdwords mInstance;
    /**
     * Static guard: a second initialize returns at once, so a callback passed there is never
     * stored or called.
     */
    private static boolean inited;


    public WzAdwords(Application context,IInitCallback callback) {
        adwardCounter=new AtomicInteger(1);
        ContextHolder.init(context);
        this.iInitCallback=callback;
    }


    public static void initialize(Application context,IInitCallback callback){
        if (inited) {
            return;
        }
        inited = true;
        // OwnAdDispatcher reads the context when it is first built, just below.
        ContextHolder.init(context);
        OwnAdDispatcher.getInstance().setAdDataListener(new AdVertDataCallback());
        OwnAdDispatcher.getInstance().setAdLoadListener(new AdVertLoadCallback());
        OwnAdDispatcher.getInstance().setAdShowListener(new AdVertShowCallback());
        if (mInstance == null) {
            mInstance = new WzAdwords(context,callback);
        }
        mInstance.initThirdAdSDK();
    }

    public static void initialize(Application context){
        initialize(context,null);
    }

    private void initThirdAdSDK(){
            chuanShanJiaInitHelper=new ChuanShanJiaInitHelper();
            chuanShanJiaInitHelper.init(new ChuanShanJiaInitHelper.IInitCallback(){
                @Override
                public void onInitFinish(InitBean initInfo) {
                    // A null initInfo skips all parameter setup, leaving both holders as they were
                    // (null on a first run), yet onFinish below still fires.
                    if(initInfo!=null){
                        appParamsHolder= AppParamsMaker.make(initInfo);
                        OwnAdDispatcher.getInstance().setAppParams(appParamsHolder);

                        adParamsHolder=new AdParamsHolder();
                        AdParamsMaker.makeAndSetAdParams(adParamsHolder,initInfo);
                        // For own ads, the main holder is switched to standard and copied into a
                        // second standard holder under "fendatro_ad_own"; that copy is what gets
                        // preloaded.
                        if(!adParamsHolder.isChuanshanjia()){
                            adParamsHolder.setAdToStandard();
                            AdParamsHolder adParamsHolderFendatroSuccess = new AdParamsHolder();
                            adParamsHolderFendatroSuccess.setAdToStandard();
                            OwnAdParamChanger ownAdParamChanger = new OwnAdParamChanger();
                            // The flag goes true only when clone returns without throwing; on an
                            // exception the trace is printed and no preload starts, but init still
                            // finishes.
                            boolean clone = false;
                            try {
                                ownAdParamChanger.clone(adParamsHolder,adParamsHolderFendatroSuccess,"fendatro_ad_own");
                                clone = true;
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                            if(clone) {
                                Log.i("first getting data from init is owner, and change success");
                                OwnAdDispatcher.getInstance().loadAdvert(adParamsHolderFendatroSuccess,"");
                            }

                        }
                    }
                    // Runs whether or not initInfo was null, so onFinish signals that init ended,
                    // not that it succeeded.
                    if(iInitCallback!=null){
                        iInitCallback.onFinish();
                    }
                }
            });

    }

    /**
     * Stores the activity and callback before dispatching; only the chuanshanjia path receives the
     * callback directly, while the own-ad path gets just the activity.
     */
    public void showAdwards(Activity context, IWzAdwardCallback callback){
        this.activity=context;
        OwnAdDispatcher.getInstance().setContext(activity);
        gameCallback=callback;
        if(adParamsHolder.isChuanshanjia()){
            Log.i("WzAdwordSDK show chuanshanjia begin");
            ChuanshanjiaDispatcher.getInstance().show(context,callback);
        }
        else{
            Log.i("WzAdwordSDK show own begin");
            OwnAdDispatcher.getInstance().show(context);
        }
    }


    /**
     * WzAdwardActivity's entry: the ad plays full screen, so the container is not
     * used, and the game callback stays the one showAdwards set, since the activity's callback
     * forwards to it.
     */
    public void showAdwardsInner(Activity context, FrameLayout container, IWzAdwardCallback callback){
        IWzAdwardCallback game = gameCallback;
        showAdwards(context, callback);
        gameCallback = game;
    }

    /**
     * Clears only the chuanshanjia dispatcher's reward state; OwnAdDispatcher is left as it is.
     */
    public void onDestroy(){
        ChuanshanjiaDispatcher.getInstance().clearAndSetNullGromoreReward();
    }

    public IWzAdwardCallback getGameCallback(){
        return this.gameCallback;
    }

    public AdParamsHolder getAdParamsHolder(){
        return this.adParamsHolder;
    }
    
    public AppParamsHolder getAppParamsHolder(){
        return appParamsHolder;
    }

    public void setAppParamsHolder(AppParamsHolder appParams){
        appParamsHolder=appParams;
    }

    public void setAdParmasHolder(AdParamsHolder adParams){
        adParamsHolder=adParams;
    }

    public AtomicInteger getCounter(){
        return this.adwardCounter;
    }

    public static WzAdwords getInstance() {
        return mInstance;
    }

    /**
     * Casts whatever ContextHolder holds, which initialize and the constructor set from an
     * Application.
     */
    public Application getApplication(){
        return (Application) ContextHolder.getContext();
    }

    /**
     * Returns the activity from the last showAdwards call, or null before any.
     */
    public Activity getActivity(){
        return activity;
    }
}
