// Stand-in for the GroMore (ByteDance/Pangle mediation) SDK, which cannot be had here: told when the mediation config has arrived.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
