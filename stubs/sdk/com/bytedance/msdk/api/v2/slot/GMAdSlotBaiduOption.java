// Stand-in for the GroMore (ByteDance/Pangle mediation) SDK, which cannot be had here: the Baidu network's slot options (the app passes defaults).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBaiduOption {

    public static class Builder {
        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}
