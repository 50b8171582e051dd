// Stand-in for the GroMore (ByteDance/Pangle mediation) SDK, which cannot be had here: a rewarded video ad.
// There is no ad network behind it. loadAd fills at once (callbacks on the main thread), except for an
// empty ad unit id or one starting with "nofill", which fails as "no fill". showRewardAd plays at once:
// onRewardedAdShow, onVideoComplete, onRewardVerify, onRewardedAdClosed, in that order, on the main thread.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdLoadInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one ready flag per ad: the flag is set when a filled load's posted callback runs and
 * cleared when a play starts or destroy runs. So each load allows one play, and a second
 * showRewardAd before reloading gets onRewardedAdShowFail. A destroy before the posted load runs
 * drops its callbacks. The listener is read when showRewardAd is called, and with none set nothing
 * is posted.
 */
public class GMRewardAd {
    public static final int NO_FILL = 20005;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final List<AdLoadInfo> adLoadInfos = new ArrayList<>();
    private GMAdSlotRewardVideo slot;
    private GMRewardedAdListener listener;
    private GMRewardedAdListener playAgainListener;
    private boolean ready;
    private boolean destroyed;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotRewardVideo slot, final GMRewardedAdLoadCallback callback) {
        this.slot = slot;
        final boolean fill = adUnitId != null && !adUnitId.isEmpty() && !adUnitId.startsWith("nofill");
        adLoadInfos.add(new AdLoadInfo(adUnitId, fill ? "filled" : "no fill"));
        System.out.println("GroMore stand-in: loadAd " + adUnitId + (fill ? " filled" : " no fill"));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (!fill) {
                    callback.onRewardVideoLoadFail(new AdError(NO_FILL, "no fill for " + adUnitId));
                    return;
                }
                callback.onRewardVideoAdLoad();
                ready = true;
                callback.onRewardVideoCached();
            }
        });
    }

    public List<AdLoadInfo> getAdLoadInfoList() {
        return adLoadInfos;
    }

    /** No network gives a price here. */
    public Object getShowEcpm() {
        return null;
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRewardPlayAgainListener(GMRewardedAdListener listener) {
        this.playAgainListener = listener;
    }

    public void showRewardAd(Activity activity) {
        final GMRewardedAdListener shown = listener;
        if (shown == null) {
            return;
        }
        if (!isReady()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    shown.onRewardedAdShowFail(new AdError(NO_FILL, "ad not ready"));
                }
            });
            return;
        }
        ready = false;
        System.out.println("GroMore stand-in: play " + adUnitId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                shown.onRewardedAdShow();
                shown.onVideoComplete();
                shown.onRewardVerify(new StandInRewardItem());
                shown.onRewardedAdClosed();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }

    private class StandInRewardItem implements RewardItem {
        @Override
        public boolean rewardVerify() {
            return true;
        }

        @Override
        public float getAmount() {
            return slot == null ? 0 : slot.getRewardAmount();
        }

        @Override
        public String getRewardName() {
            return slot == null ? "" : slot.getRewardName();
        }

        @Override
        public Map<String, Object> getCustomData() {
            return new HashMap<>();
        }
    }
}
