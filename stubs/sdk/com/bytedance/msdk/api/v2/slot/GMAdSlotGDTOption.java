// Stand-in for the GroMore (ByteDance/Pangle mediation) SDK, which cannot be had here: the GDT network's slot options (the app passes defaults).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotGDTOption {

    public static class Builder {
        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
