/*
 * Builds the standard ad overlay inside a WzAdvertStandardView and handles taps on it. getView
 * must run first: it stores the view, params and voice listener, wires the countdown, banner,
 * sound toggle and feedback button, and makes the whole ad view clickable. When the ad has a
 * monitor type, a tap builds a macro-filled check url and does one of three things: asks
 * AdvertRepository for a WeChat mini-program link, opens the installed app, or starts
 * AdvertDownloadService. It then reports the click to the standard view. The lifecycle methods
 * forward to the countdown and the banner.
 */
package com.fendatro.advert.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.common.data.ReportBean;
import com.fendatro.advert.common.data.WeiXinLittleGame;
import com.fendatro.advert.common.data.WzAdParams;
import com.fendatro.advert.common.sdk.AppInfo;
import com.fendatro.advert.common.sdk.MacroGolbalParameters;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.advert.common.util.Macro;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.advert.common.util.toast.ToastUtils;
import com.fendatro.advert.data.source.advert.AdvertRepository;
import com.fendatro.advert.data.source.advert.Contract;
import com.fendatro.advert.download.AdvertDownloadService;
import com.fendatro.advert.feedback.FeedBackDialogFragment;
import com.fendatro.advert.ui.banner.Banner;
import com.fendatro.advert.ui.countdown.CounterView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

public class AdNormalViewTransation implements IViewTransation,IViewLifeCycle,View.OnClickListener{
    /**
     * Held only weakly, so this object does not keep the context alive; handlers that need the
     * context return early once it has been cleared.
     */
    private WeakReference<Context> weakReference;
    private IViewTransation.VoiceListener voiceListener;
    private RelativeLayout viewsHolder;
    private WzAdParams wzAdParams;
    private WzAdvertStandardView wzAdvertStandardView;
    private CounterView counterView;
    private Banner banner;
    private ImageView standardview_advert_voice;
    private TextView standardview_advert_callback;
    /**
     * Static, so one flag covers every instance; while it is true, the feedback button only shows
     * a toast. This class reads the flag but never sets it.
     */
    public static boolean hasCommit = false;
    private ReportBean reportBean;
    /**
     * Filled by the repository callback in the mini-program branch; it stays null until such a
     * reply arrives or the setter is called.
     */
    private String weiXinLittleGameUrl;
    /**
     * The report supplies the ad life id and the plan type sent with the click, and it is fed into
     * the macro values.
     */
    public AdNormalViewTransation(ReportBean reportBean){
        this.reportBean = reportBean;
    }
    /**
     * The layout is inflated without attaching and then added with MATCH_PARENT
     * in both directions. The method returns the same view it was given.
     */
    @Override
    public View getView(Context context, WzAdvertStandardView wzAdvertStandardView, WzAdParams wzAdParams, IViewTransation.VoiceListener  voiceListener) {
        this.wzAdvertStandardView = wzAdvertStandardView;
        this.voiceListener = voiceListener;
        this.wzAdParams = wzAdParams;
        weakReference = new WeakReference<>(context);
        this.viewsHolder =(RelativeLayout)LayoutInflater.from(context).inflate(
                RUtils.addRInfo(context ,"layout","view_adnormal")
                , wzAdvertStandardView, false);
        // The whole ad view is the click target, so a tap not taken by a child with its own
        // listener leads to installOrGoToWeixinLittleGame.
        wzAdvertStandardView.setOnClickListener(this);
        standardview_advert_voice = (ImageView) viewsHolder.findViewById(RUtils.addRInfo(context,"id","standardview_advert_voice"));
        standardview_advert_voice.setOnClickListener(this);
        standardview_advert_callback = (TextView) viewsHolder.findViewById(RUtils.addRInfo(context,"id","standardview_advert_callback"));
        standardview_advert_callback.setOnClickListener(this);
        counterView = (CounterView) viewsHolder.findViewById(RUtils.addRInfo(context,"id","counterview_adnormal"));
        // The minimum show time arrives as text; a null or non-numeric value makes Integer.valueOf
        // throw, and getView fails.
        counterView.setTime(Integer.valueOf(wzAdParams.getVideoMinShowSecond()));
        // Only the close event acts, closing the ad through playClose; the skip, finish and voice
        // events are ignored here.
        counterView.setCounterCallback(new CounterView.CounterCallback() {
            @Override
            public void onCountSkip() {}

            @Override
            public void onCountFinish() {}

            @Override
            public void onCountClose() {
                wzAdvertStandardView.playClose();
            }
            @Override
            public void onVoiceOpen(boolean open) {};
        });

        banner = (Banner) viewsHolder.findViewById(RUtils.addRInfo(context,"id","banner_adnormal"));
        // setMediaInfo waits for the first layout pass, when the banner has been measured; the
        // listener then removes itself, so it runs only once.
        banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                banner.setMediaInfo(wzAdParams);

                banner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        wzAdvertStandardView.addView(viewsHolder, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        return wzAdvertStandardView;
    }


    /**
     * Runs for a tap on the whole ad. It needs getView to have stored the params and views, and it
     * stops without doing anything if the context is gone.
     */
    private void installOrGoToWeixinLittleGame(){
        Context context = weakReference.get();
        if (context == null) return;
        // The click id and the request id are each an MD5 of the app key, the current millis and a
        // random int from 0 to 65534. They are computed separately, and both go into the macro url
        // and to onClick.
        String ad_click_id = MD5.getMD5String(AppInfo.create().getFendatroAppKey() + System.currentTimeMillis() + new Random().nextInt(65535));
        Log.i("ad_click_id is " + ad_click_id);
        String request_id = MD5.getMD5String(AppInfo.create().getFendatroAppKey() + System.currentTimeMillis() + new Random().nextInt(65535));
        Log.i("request_id is " + request_id);
        String monitorType = wzAdParams.getMonitorType();
        Log.i("monitorType is " + monitorType);
        // With no monitor type, nothing is opened and the click is not reported, because the
        // report at the end of the method is skipped.
        if(TextUtils.isEmpty(monitorType)){
            Log.i("monitorType is " + monitorType);
            return;
        }

        String originalCheckUrl = wzAdParams.getCheckUrl();
        Log.i("original checkurl is " + originalCheckUrl);
        Macro macro = new Macro();
        // putRightNowParams fills the MacroGolbalParameters map with values from this ad, the
        // report and both ids; change then substitutes them into the check url.
        macro.putRightNowParams(MacroGolbalParameters.create().get(),wzAdParams,reportBean,request_id,ad_click_id);
        String checkurl = macro.change(originalCheckUrl,MacroGolbalParameters.create().get());
        Log.i("checkurl width MarcoParams is " + checkurl);
        // Type "2" asks the repository for a WeChat mini-program link built from the filled url.
        // The reply comes through the callback, and only a url beginning with "weixin:" is
        // launched with ACTION_VIEW.
        if(monitorType.equals("2")){
            AdvertRepository.provide().getWeixinLittleChengXu(checkurl, new Contract.WeiXinLittleGameCallback() {
                @Override
                public void onWeiXinLittleGameCallback(WeiXinLittleGame weiXinLittleGame) {
                    weiXinLittleGameUrl  = weiXinLittleGame.getInfo().getUrl();
                    Log.i("weiXinLittleGameUrl is " + weiXinLittleGameUrl);
                    if(!TextUtils.isEmpty(weiXinLittleGameUrl) && weiXinLittleGameUrl.startsWith("weixin:")){
                        Intent launchWeixinIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(weiXinLittleGameUrl));
                        context.startActivity(launchWeixinIntent);
                    }  else {
                        Log.i("weiXinLittleGameUrl is null or empty");
                    }
                }

                @Override
                public void onDataNotAvailable(int code, String msg,String infoMsg) {
                    Log.i("weiXinLittleGameUrl get fail");
                }
            },wzAdParams,wzAdParams.getCodeId(), reportBean.getAd_life_id(), reportBean.getVideo_plan_type(), ad_click_id, request_id);


        } else{
            // Any other type targets an app: an installed package is opened through its launcher
            // activity; otherwise the download service fetches the filled check url.
            String packagename = wzAdParams.getPackagename();
            Log.i("packagename is " + packagename);
            if(checkAppInstalled(context,packagename)){
                Log.i("directly open packagename is " + packagename);
                Intent openIntent = getAppOpenIntentByPackageName(context,packagename);
                // A null intent means no launcher activity matched the package, and then nothing
                // is started.
                if(openIntent != null) context.startActivity(openIntent);
            } else {
                Log.i("download url is " + wzAdParams.getCheckUrl());
                Intent intent = new Intent(context, AdvertDownloadService.class);
                intent.putExtra("DOWNLOAD_URL",checkurl);
                // The target file is the app's files directory plus the APK MD5 and ".mp4"; for an
                // MD5 value m, that gives <filesDir>/m.mp4.
                intent.putExtra("DOWNLOAD_FILE_PATH", ContextHolder.getContext().getFilesDir() + File.separator + wzAdParams.getApkFileMd5() + ".mp4");
                intent.putExtra("DOWNLOAD_FILE_NAME",wzAdParams.getApkFileMd5());
                context.startService(intent);

            }
        }
        Log.i("thread name click is " + Thread.currentThread().getName() + "  " + Thread.currentThread().getId());
        // The click is reported right after the open, launch or download has been set off, without
        // waiting for the repository reply, and it uses the same two ids as the url.
        wzAdvertStandardView.onClick(request_id,ad_click_id);
    }

    /**
     * The null checks let these lifecycle calls arrive before getView. onStart starts only the
     * countdown, and the banner is touched only on destroy.
     */
    @Override
    public void onStart() {
        if(counterView != null){
            counterView.start();
        }
    }


    @Override
    public void onPause() {
        if(counterView != null){
            counterView.onPause();
        }
    }

    @Override
    public void onResume() {
        if(counterView != null){
            counterView.onResume();
        }


    }

    @Override
    public void onDestroy() {
        if(counterView != null){
            counterView.onDestroy();
        }
        if(banner != null){
            banner.onDestroy();
        }
    }

    /**
     * An empty or null name gives false. Otherwise the package counts as installed exactly when
     * getPackageInfo does not throw, since any exception is caught and read as not installed.
     */
    public static boolean checkAppInstalled(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * Dispatches by view identity to the ad tap, the sound toggle or the feedback button.
     */
    @Override
    public void onClick(View view) {
        Log.i("AdNormalViewTransation onclick");
        if(view == viewsHolder){
        }else if(view == wzAdvertStandardView){   //整个面板是click
            installOrGoToWeixinLittleGame();
        }else if(view == standardview_advert_voice){
            // The sound state is kept in the icon's tag: "open" switches to the closed icon and
            // tells the listener false, and any other tag switches to the open icon.
            String currentVoiceStatus = (String) view.getTag();
            Context context = ContextHolder.getContext();
            if(currentVoiceStatus.equals("open")){
                standardview_advert_voice.setImageResource(RUtils.addRInfo(context, "drawable", "soundclose"));
                view.setTag("close");
                voiceListener.onVoiceOpen(false);
            } else {
                standardview_advert_voice.setImageResource(RUtils.addRInfo(context, "drawable", "soundopen"));
                view.setTag("open");
                voiceListener.onVoiceOpen(true);
            }
        } else if (view == standardview_advert_callback){
            Context context = weakReference.get();
            if(context == null) return;
            // Once the flag is set, a further feedback tap only shows a toast.
            if(hasCommit){
                ToastUtils.toastShow(context,"您已成功提交反馈,请勿重复提交哦!");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("ADPARAMS_FROM",wzAdParams);
            bundle.putString("AD_LIFT_ID_FROM",reportBean.getAd_life_id());
            FeedBackDialogFragment feedBackDialogFragment = new FeedBackDialogFragment();
            feedBackDialogFragment.setArguments(bundle);
            // The stored context has to be an Activity, because its fragment manager shows the
            // dialog; the ad params and the life id travel in the fragment's arguments.
            feedBackDialogFragment.show(((Activity)context).getFragmentManager(), "feedBackDialogFragment");

        }
    }

    /**
     * Lists every launcher activity on the device and takes the first one whose package equals
     * pkgName; if there is none, it returns null. The intent carries FLAG_ACTIVITY_NEW_TASK, which
     * Android needs when an activity is started from a non-activity context.
     */
    public static Intent getAppOpenIntentByPackageName(Context context, String pkgName){
        PackageManager packageManager = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> resolves = packageManager.queryIntentActivities(mainIntent, PackageManager.GET_ACTIVITIES);
        String className = null;
        for (int i = 0; i < resolves.size(); i++) {
            ResolveInfo resolveInfo = resolves.get(i);
            if (resolveInfo.activityInfo.packageName.equals(pkgName)) {
                className = resolveInfo.activityInfo.name;
                break;
            }
        }
        if(TextUtils.isEmpty(className)) return null;
        mainIntent.setComponent(new ComponentName(pkgName, className));
        return mainIntent;
    }

    public String getWeiXinLittleGameUrl() {
        return weiXinLittleGameUrl;
    }

    public void setWeiXinLittleGameUrl(String weiXinLittleGameUrl) {
        this.weiXinLittleGameUrl = weiXinLittleGameUrl;
    }



}
