/*
 * Builds, once, the map of app, SDK, channel and device fields that the reporter receives as game
 * parameters. The first getGameParams call fills the map from BaseInfo statics, CommonUtils and
 * DeviceUtil. Later calls return that same map instance, so values read on the first call are
 * never refreshed.
 */
package com.fendatro.logreport.heartbeat;

import com.fendatro.reporter.DeviceUtil;
import com.fendatro.reporter.IGameParam;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.CommonUtils;

import java.util.HashMap;

public class GameParam implements IGameParam {

    /**
     * Cached parameter map; it stays null until the first getGameParams call, which fills it and
     * keeps it for the object's lifetime.
     */
    private HashMap<String, String> gameParams;

    @Override
    public HashMap<String, String> getGameParams() {
        // A non-null map means it has already been built, so it is returned as is without reading
        // any device values again.
        if (gameParams != null) {
            return gameParams;
        }
        gameParams = new HashMap<>();
        gameParams.put("appid", BaseInfo.gAppId);
        gameParams.put("app_key", BaseInfo.gAppKey);
        gameParams.put("kdVersion", "1.7.2");
        gameParams.put("sdkversion", "1.7.2");
        gameParams.put("sdkVersionCode", String.valueOf(172));
        gameParams.put("mtype", BaseInfo.gChannelId);
        gameParams.put("agent_id", CommonUtils.getAgentId(TaskMaker.getInstance().getApplication()));
        gameParams.put("placeid", CommonUtils.getSiteId(TaskMaker.getInstance().getApplication()));
        gameParams.put("os", DeviceUtil.getOs());
        // The app version name is read once and stored under both the "version" and "appVersion"
        // keys, so the two keys always carry the same value.
        String appVersion = DeviceUtil.getAppVersionName();
        gameParams.put("version", appVersion);
        gameParams.put("appVersion", appVersion);
        gameParams.put("appName", DeviceUtil.getAppName(TaskMaker.getInstance().getApplication()));
        gameParams.put("appVersionCode", DeviceUtil.getAppVersionCode());
        gameParams.put("devicebrand", DeviceUtil.getDeviceBrand());
        gameParams.put("model", DeviceUtil.getDeviceModel());
        gameParams.put("systemversion", DeviceUtil.getSystemVersion());
        gameParams.put("mnos", DeviceUtil.getNetWordType());
        gameParams.put("uuid", DeviceUtil.getUUID());
        gameParams.put("memory", DeviceUtil.getMemoy());
        gameParams.put("cpu_name", DeviceUtil.getCpuHardWare());
        // The map holds only strings, so the numeric CPU count is converted with String.valueOf
        // before it is stored.
        gameParams.put("cpu_count", String.valueOf(DeviceUtil.getCpuCount()));
        gameParams.put("cpu_max_frequency", DeviceUtil.getCpuMaxFrequency());
        gameParams.put("disk_size", DeviceUtil.getDiskSize());
        gameParams.put("remain_disk_size", DeviceUtil.getRemainDiskSize());
        gameParams.put("resolution", DeviceUtil.getResolution());
        return gameParams;
    }
}
