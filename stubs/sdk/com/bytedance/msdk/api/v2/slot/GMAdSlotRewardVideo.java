// Stand-in for the GroMore (ByteDance/Pangle mediation) SDK, which cannot be had here: a rewarded-video slot request.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotRewardVideo {
    private final String rewardName;
    private final int rewardAmount;
    private final String userID;

    private GMAdSlotRewardVideo(Builder builder) {
        rewardName = builder.rewardName;
        rewardAmount = builder.rewardAmount;
        userID = builder.userID;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getUserID() {
        return userID;
    }

    public static class Builder {
        private String rewardName;
        private int rewardAmount;
        private String userID;

        /**
         * This stub drops muted, volume, orientation and the GDT and Baidu options; the GroMore
         * SDK's builder keeps them for the ad request.
         */
        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setVolume(float volume) {
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            return this;
        }

        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) {
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserID(String userID) {
            this.userID = userID;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo(this);
        }
    }
}
