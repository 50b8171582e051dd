/*
 * Initialises the ad SDK in two steps. init stores a callback and calls getAppInfo, which posts a
 * getAndAdConfig request. On success, getAppInfo sets wzAdardInit, builds GromoreAdParams from the
 * config's Gromore entry, starts a GroMoreEngine, copies its isInitSuccess into chuanshanjiaInit,
 * and then passes the config to the callback. On a request error the callback gets null, and the
 * code sets neither static flag.
 */
package com.fendatro.media.init;

import android.app.Application;

import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.common.data.InitBean;
import com.fendatro.media.adparams.AdParamsMaker;
import com.fendatro.media.gromore.GroMoreEngine;
import com.fendatro.media.gromore.GromoreAdParams;
import com.fendatro.media.net.http.Callback;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.log.Log;

/** 穿山甲sdk的初始化封装 */
public class ChuanShanJiaInitHelper {
  /**
   * Set by init and read on both request outcomes; while it is null, results are not reported.
   */
  private IInitCallback iInitCallback;
  /**
   * Stays null until a config with a Gromore entry arrives.
   */
  public GroMoreEngine groMoreEngine;
  public static boolean wzAdardInit; // 获取广告配置接口是否成功
  public static boolean chuanshanjiaInit; // 穿山甲sdk的初始化接口是否成功

  public void init(IInitCallback iInitCallback) {
    this.iInitCallback = iInitCallback;
    getAppInfo();
  }

  public void getAppInfo() {
    HttpUtils.getInstance()
        .postBASE_URL()
        .addDo("getAndAdConfig")
        .build()
        .execute(
            new Callback<InitBean>(InitBean.class) {
              @Override
              protected void onError(int ret, String msg, String requestId) {
                Log.i(
                    ChuanShanJiaInitHelper.class.getName()
                        + "onError,  ret = "
                        + ret
                        + " msg = "
                        + msg
                        + " requestId = "
                        + requestId);
                if (iInitCallback != null) {
                  iInitCallback.onInitFinish(null);
                }
              }

              @Override
              protected void onNext(InitBean bean) {
                wzAdardInit = true;
                // Runs before the callback, so the engine is started and chuanshanjiaInit updated
                // by the time onInitFinish sees the config.
                initChuanShanJiaSDK(bean); // 初始化穿山甲sdk
                if (iInitCallback != null) {
                  iInitCallback.onInitFinish(bean);
                }
              }
            });
  }

  private void initChuanShanJiaSDK(InitBean bean) {
    InitBean.InfoDTO.AdListDTO gromoreData = AdParamsMaker.getGromore(bean);
    Application context = (Application) ContextHolder.getContext();
    // With no Gromore entry the SDK start is skipped, and groMoreEngine and chuanshanjiaInit keep
    // whatever values they had.
    if (gromoreData != null) {
      GromoreAdParams.madkeBuilder()
          .setAppId(gromoreData.getAdAppid())
          .setAppName(gromoreData.getAdAppName())
          .build();

      groMoreEngine = new GroMoreEngine();
      // Takes the id and name from GromoreAdParams.getInstance() after the build above.
      groMoreEngine.Initialize(
          context,
          GromoreAdParams.getInstance().getAppId(),
          GromoreAdParams.getInstance().getAppName());
      chuanshanjiaInit = groMoreEngine.isInitSuccess;
    }
  }

  public interface IInitCallback {
    /**
     * Gets the full config on success, or null when the request fails.
     */
    void onInitFinish(InitBean infoDTO);
  }
}
