/*
 * Wraps a RewardItem from the bytedance msdk reward API and answers each of its four methods by
 * calling the same method on the wrapped item, so every reward value comes unchanged from that
 * item.
 */
package com.fendatro.media;

import com.bytedance.msdk.api.reward.RewardItem;

import java.util.Map;

public class WzRewardItem implements  RewardItem{

    RewardItem rewardItem;

    public WzRewardItem(RewardItem rewardItem){
        this.rewardItem=rewardItem;
    }


    @Override
    public boolean rewardVerify() {
        return rewardItem.rewardVerify();
    }

    @Override
    public float getAmount() {
        return rewardItem.getAmount();
    }

    @Override
    public String getRewardName() {
        return rewardItem.getRewardName();
    }

    @Override
    public Map<String, Object> getCustomData() {
        return rewardItem.getCustomData();
    }
}
