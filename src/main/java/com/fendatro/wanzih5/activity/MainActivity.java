/*
 * Hosts the H5 game in a cached X5 web view and drives it from the SDK's callbacks. onCreate
 * builds the view and then asks the SDK to initialize. The init callback sets up the web cache,
 * the X5 core and, depending on channel and metadata, an advert component; once X5 init reports
 * success or failure, it triggers login. A login result becomes a game URL that the web view
 * loads, while logout code 8 blanks and hides the view and starts login again. Each lifecycle
 * callback is forwarded to the SDK singleton, and back presses go to the SDK exit call, whose exit
 * callback shows a confirm dialog.
 */
package com.fendatro.wanzih5.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fendatro.SDKCallBack;
import com.fendatro.cache.WebviewCacheUtils;
import com.fendatro.sdk.API;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.ExtensionBean;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.AdvertInvokeUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.DouyinAdvertInvokeUtils;
import com.fendatro.sdk.webview.callback.WebViewLoadProcess;
import com.fendatro.wanzih5.R;
import com.fendatro.wanzih5.base.BaseActivity;
import com.fendatro.wanzih5.utils.UrlUtils;
import com.x5.x5webview.H5X5CacheWebview;
import com.x5.x5webview.X5InitListener;
import com.x5.x5webview.X5Manager;

public class MainActivity extends BaseActivity {

    /**
     * Built in code in initView and added into llGame; made visible on each non-blank page finish
     * and hidden on logout code 8.
     */
    private H5X5CacheWebview mWebView;
    private FrameLayout llGame;
    /**
     * Tappable background: a tap starts login, or retries SDK init. It is made unclickable when a
     * login result arrives and clickable again on any logout result.
     */
    private ImageView llGame_iv_background;
    private boolean useAdvert;
    /**
     * Kept so that initLogin can rerun initSDK with the same bundle when SDK init has not reported
     * back yet.
     */
    private Bundle savedInstanceState;
    /**
     * Set only in onInitResult and never reset; decides whether a background tap logs in or
     * retries initialization.
     */
    private boolean isOnInitResult = false;
    private String onDestroyHappen ="onDestroyHappen";
    private String onSaveInstanceStateHappen ="onSaveInstanceStateHappen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        if(savedInstanceState!=null){
            Log.i("savedInstanceState != null");
        }else{
            Log.i("savedInstanceState = null");
        }
        setContentView(R.layout.activity_main);
        useAdvert = CommonUtils.getBooleanFromMateData(this, "FENDATRO_USE_ADVERT");
        Log.i("onCreate");
        init(savedInstanceState);
    }

    private void init(Bundle savedInstanceState){
        API.getInstance().onCreate(this, savedInstanceState);
        // The H5 flag on the SDK's shared info is set before initSDK runs, so init already sees it
        // as true.
        BaseInfo.isH5 = true;
        Log.i("mian oncreate");
        // initView must come before initSDK, because the SDK callbacks dereference mWebView and
        // llGame_iv_background and would throw on null fields.
        initView();
        initSDK(savedInstanceState);
    }

    private void initView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llGame = findViewById(R.id.llGame);
        llGame_iv_background = findViewById(R.id.llGame_iv_background);
        llGame_iv_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLogin();
            }
        });

        // The view gets this activity as its context; its JS bridge, loading dialog and advert
        // code cast that context to Activity.
        mWebView = new H5X5CacheWebview(this);

        mWebView.setCallback(new WebViewLoadProcess() {
            @Override
            public void onLoadFinish() {
                Log.i("onLoadFinish");
                // Only finishes of pages other than about:blank reach here, so the blank page
                // loaded on logout keeps the view hidden.
                mWebView.setVisibility(View.VISIBLE);
            }
        });
        mWebView.setLayoutParams(params);
        llGame.addView(mWebView);
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        Log.i("getX5WebViewExtension "+ mWebView.getX5WebViewExtension());

    }

    /**
     * Can run more than once: from init, and again from initLogin on each background tap made
     * before onInitResult arrives.
     */
    private void initSDK(Bundle savedInstanceState) {
        API.getInstance().initSDK(this, savedInstanceState, new SDKCallBack() {
            @Override
            public void onInitResult(int code) {
                Log.i("init success");
                isOnInitResult = true;
                initCache();
                // Login is not started here directly; initX5 calls initLogin from both its success
                // and failure callbacks, so login waits until X5 init finishes either way.
                initX5();
                // Channel "5022" always gets its own advert component, whatever
                // FENDATRO_USE_ADVERT says. Other channels init the generic advert utility only
                // when that metadata flag is true, the same rule showAdvert uses.
                if(BaseInfo.gChannelId.equals("5022")){
                    //初始化抖音广告组件
                    DouyinAdvertInvokeUtils.init(getApplication());
                }else {
                    if(CommonUtils.getBooleanFromMateData(MainActivity.this,"FENDATRO_USE_ADVERT")) {
                        AdvertInvokeUtils.init(getApplication());
                    }
                }
            }

            @Override
            public void onLoginResult(SDKUser user) {
                // The URL is rebuilt on every login, so it carries a fresh timestamp and signature
                // for this user.
                String gameUrl = UrlUtils.getUrl(MainActivity.this, user);
                Log.i("gameUrl : " + gameUrl);
                mWebView.loadwebUrl(gameUrl);
                llGame_iv_background.setClickable(false);
            }

            @Override
            public void onLogoutResult(int code) {
                // Any logout result restores the tappable background; only code 8 also blanks the
                // page, hides the view and re-enters login.
                llGame_iv_background.setClickable(true);
                llGame_iv_background.setVisibility(View.VISIBLE);
                if (code == 8) {
                    Log.i("onLogoutResult success");
                    mWebView.loadBlank();
                    mWebView.setVisibility(View.GONE);
                    API.getInstance().login(MainActivity.this);
                }
            }
            @Override
            public void onPayResult(int code) {
                // Payment codes only produce log lines; the game page is not notified from here.
                switch (code) {
                    case 10:
                        Log.i("pay success");
                        break;
                    case 11:
                        Log.i("pay fail");
                        break;
                    case 33:
                        Log.i("pay cancel");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onExtension(ExtensionBean bean) {

            }

            @Override
            public void onExitResult(boolean isCustom) {
                // The dialog can be cancelled and its positive button has an empty handler, so
                // only the neutral button ends the app, by finishing the activity and then calling
                // System.exit.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("退出提示");
                builder.setMessage("确定退出游戏");
                builder.setCancelable(true);
                builder.setPositiveButton("取消退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNeutralButton("继续退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();
                        System.exit(0);
                    }
                });
                builder.show();
            }
            @Override
            public void onAuthentication(SDKUser user) {

            }

        });
    }

    @Override
    public void onBackPressed() {
        // Back is not passed to super, so the activity does not close here; leaving goes through
        // the SDK exit call.
        Log.e("onBackPressed");
        API.getInstance().exit(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, back included, so the event is never reported as consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 物理按键返回
                Log.e("KEYCODE_BACK");
                API.getInstance().exit(this);
                break;
            default:
                return false;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        API.getInstance().onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        API.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        API.getInstance().onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        API.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        API.getInstance().onStop(this);
    }

    /**
     * Example: a background tap before onInitResult fired reruns initSDK instead of logging in.
     */
    private void initLogin(){
        if(isOnInitResult) {
            API.getInstance().login(this);
        }else{
            initSDK(savedInstanceState);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("mainAcitivity onDestroy");
        if(mWebView!=null){
            // Only drops the view's context and load callback.
            mWebView.onDestroy();
        }
        API.getInstance().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        API.getInstance().onRestart(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The background drawable follows orientation; any other orientation value leaves it
        // unchanged.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            mWebView.setBackgroundResource(R.drawable.loadingbg_land);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            mWebView.setBackgroundResource(R.drawable.loadingbg);
        }
        API.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("onSaveInstanceState");
        // The flag is written before the SDK receives the bundle, so the SDK sees it too.
        outState.putBoolean(onSaveInstanceStateHappen,true);
        API.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(getClass().getName() + " onActivityResult, requestCode = " + requestCode + " , resultCode = " + resultCode);
        API.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        API.getInstance().onWindowFocusChanged(hasFocus);
    }

    private void initCache() {
        // The application context is passed here, not this activity.
        WebviewCacheUtils.init(getApplication().getApplicationContext());
    }

    private void initX5() {
        X5Manager x5Manager = X5Manager.getdefault().createBuilder(this).build();
        x5Manager.init(new X5InitListener() {
            @Override
            public void onInitSuccess() {
                Log.i("x5初始化成功");
                initLogin();
            }

            @Override
            public void onInitFail() {
                Log.i("x5初始化失败");
                initLogin();
            }

            @Override
            public void onInitStart() {

            }

            @Override
            public void onX5CoreInstalled() {

            }
        });
    }

}
