/*
 * Gathers a fixed set of device properties once, in the constructor, into a string map under keys
 * such as "uuid", "cpu" and "resolution", and serves lookups from that map. provide() returns the
 * instance held by a Singleton whose of() builds a new HardWareUtil. The constructor reads the
 * shared Context from ContextHolder, so that Context must be set before the first provide() call.
 */
package com.fendatro.advert.common.util;

import android.content.Context;

import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.common.sdk.Singleton;
import com.fendatro.sdk.utils.MobileInfoUtil;
import com.fendatro.sdk.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 硬件信息
 *
 */
public class HardWareUtil {
    private static Singleton<HardWareUtil> singleton = new Singleton<HardWareUtil>() {
        @Override
        public HardWareUtil of() {
            return new HardWareUtil();
        }
    };

    public static HardWareUtil provide(){
        return singleton.create();
    }

    Map<String, String> hardwares = new HashMap<>();
    public HardWareUtil(){
        Context context = ContextHolder.getContext();
        hardwares.put("uuid", CommonUtils.getDeviceParams(context));
        hardwares.put("model", SystemUtil.getSystemModel());
        hardwares.put("devicebrand", SystemUtil.getDeviceBrand());
        hardwares.put("cpu", HardWareUtils.getCPU());
        hardwares.put("system_version", SystemUtil.getSystemVersion());
        hardwares.put("memory", MobileInfoUtil.getRamTotalMemory());
        hardwares.put("cpu_name", MobileInfoUtil.getCpuHardWare());
        hardwares.put("cpu_count", MobileInfoUtil.getCpuCores() + "");
        hardwares.put("cpu_max_frequency", MobileInfoUtil.getCpuMaxFrep());
        hardwares.put("disk_size", MobileInfoUtil.getRomTotalMemory());
        hardwares.put("resolution", CommonUtils.getScreenResolution(context));
    }

    /**
     * Returns null for any key the constructor did not put; nothing in this class refreshes the
     * values after construction.
     */
    public String get(String param){
        return hardwares.get(param);
    }
}
