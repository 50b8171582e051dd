/*
 * Thin wrappers that pass GMMediationAdSdk the ContextHolder context, either for permission
 * requests or wrapped in a fresh AdvGMPrivacyConfig.
 */
package com.fendatro.media.gromore.features;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.fendatro.advert.common.ContextHolder;

public class GromoreFeatures {

    /**
     * Returns a new object on every call, not a shared instance.
     */
    public static GromoreFeatures getInstance() {
        return new GromoreFeatures();

    }

    public void requestPermissionIfNecessary() {
        GMMediationAdSdk.requestPermissionIfNecessary(ContextHolder.getContext());

    }

    public void updatePrivacyConfig() {
        GMMediationAdSdk.updatePrivacyConfig(new AdvGMPrivacyConfig(ContextHolder.getContext()));
    }
}
