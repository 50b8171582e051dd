/*
 * Lazily creates one shared instance and forwards either a single key/value pair or a whole map to
 * MacroGolbalParameters.putPreParams, adding nothing of its own.
 */
package com.fendatro.ad;

import com.fendatro.advert.common.sdk.MacroGolbalParameters;

import java.util.Map;

/**
 * 针对广告内容的数据注入类
 * <p>
 * 可以用来注入广告中的一些参数
 */
public class AdPamramJecter {
    private static AdPamramJecter instance;

    public static AdPamramJecter getInstance() {
        // Every call takes the class lock, even after creation, so two threads cannot each build
        // their own instance.
        synchronized (AdPamramJecter.class) {
            if (instance == null) {
                instance = new AdPamramJecter();
            }
            return instance;
        }

    }

    /**
     * 支持宏观全局参数注入
     *
     * @param key
     * @param value
     */
    public void injectToMarcroGlobalParams(String key, String value) {
        MacroGolbalParameters.putPreParams(key, value);
    }


    /**
     * 支持宏观全局参数注入
     *
     * @param preParams
     */
    public void injectToMarcroGlobalParams(Map<String, String> preParams) {
        MacroGolbalParameters.putPreParams(preParams);
    }


}
