package com.fendatro.advert.common.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The macro values for ad URLs (__NAME__ → value). Values injected beforehand (putPreParams) and
 * those the click puts in just before use share one map, which get() returns itself.
 */
public class MacroGolbalParameters {

    private static final Singleton<MacroGolbalParameters> singleton = new Singleton<MacroGolbalParameters>() {
        @Override
        public MacroGolbalParameters of() {
            return new MacroGolbalParameters();
        }
    };

    private final Map<String, String> params = new HashMap<>();

    public static MacroGolbalParameters create() {
        return singleton.create();
    }

    public static void putPreParams(String key, String value) {
        create().params.put(key, value);
    }

    public static void putPreParams(Map<String, String> preParams) {
        create().params.putAll(preParams);
    }

    public Map<String, String> get() {
        return params;
    }
}
