// Stand-in for the GroMore (ByteDance/Pangle mediation) SDK, which cannot be had here: the reward a rewarded video grants.
package com.bytedance.msdk.api.reward;

import java.util.Map;

public interface RewardItem {
    boolean rewardVerify();

    float getAmount();

    String getRewardName();

    Map<String, Object> getCustomData();
}
