/*
 * Holds GroMore app and placement ids in one process-wide object, made through the nested Builder.
 * Builder.build() stores the new object in the static instance field rather than returning it. The
 * getters read that static instance rather than this, so they work only after build() has run and
 * throw NullPointerException before then. getTest, getTest4 and getSample overwrite fields of the
 * object they are called on with preset id groups from the nested constant classes, and
 * getAdParams applies the getTest4 group.
 */
package com.fendatro.media.gromore;

public class GromoreAdParams {
    public String appId;
    public String appName;
    public String bannerAgentId;
    public String splashAgentId;
    public String rewardAgentId;
    public String interstitialId;
    public String splashCodeId;
    /**
     * Not copied by the constructor, because the builder has no such field, so it starts as null
     * and changes only through setHasReward.
     */
    public String hasReward;
    public String currentId;

    public boolean isInited;
    /**
     * Set only by Builder.build(). It is null until then, and each later build replaces it.
     */
    public static GromoreAdParams instance;

    public static GromoreAdParams getInstance() {
        return instance;
    }

    /**
     * Reads the static instance, so calling this on any object returns the built object's value.
     */
    public String getAppId() {
        return instance.appId;
    }

    public String getAppName() {
        return instance.appName;
    }

    public String getCurrentId() {
        return instance.currentId;
    }

    /**
     * Setters write this object while getters read the static instance, so the two agree only when
     * called on that instance.
     */
    public GromoreAdParams setHasReward(String has_reward) {
        this.hasReward = has_reward;
        return this;
    }

    public String getSplashCodeId() {
        return instance.splashCodeId;
    }

    public GromoreAdParams setSplashCodeId(String splashCodeId) {
        this.splashCodeId = splashCodeId;
        return this;
    }

    public GromoreAdParams setCurrentId(String currentId) {
        this.currentId = currentId;
        return this;
    }

    /**
     * Copies every builder field except hasReward.
     */
    public GromoreAdParams(Builder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.bannerAgentId = builder.bannerAgentId;
        this.splashAgentId = builder.splashAgentId;
        this.rewardAgentId = builder.rewardAgentId;
        this.interstitialId = builder.interstitialId;
        this.splashCodeId = builder.splashCodeId;
        this.currentId = builder.currentId;
        this.isInited = builder.isInited;
    }

    public static Builder madkeBuilder() {
        return new Builder();
    }

    /**
     * Applies the getTest4 preset to this object, changing its fields, and returns the same
     * object.
     */
    public GromoreAdParams getAdParams() {
        return getTest4();
    }

    /**
     * Writes this object's fields and returns this object.
     */
    public GromoreAdParams getTest() {
        // Leaves splashCodeId and interstitialId as they were.
        appId = TestApp.APP_ID;
        appName = TestApp.APP_NAME;
        bannerAgentId = TestApp.BANNER_ID;
        splashAgentId = TestApp.SPLASH_ID;
        rewardAgentId = TestApp.REWARD_ID;
        return this;
    }

    /**
     * Of the three presets, only this one sets splashCodeId.
     */
    public GromoreAdParams getTest4() {
        appId = TestApp4.APP_ID;
        appName = TestApp4.APP_NAME;
        bannerAgentId = TestApp4.BANNER_AGENT_ID;
        splashAgentId = TestApp4.SPLASH_AGENT_ID;
        rewardAgentId = TestApp4.REWARD_AGENT_ID;
        splashCodeId = TestApp4.SPLASH_CODE_ID;
        interstitialId = TestApp4.INTERSTITIAL_AGENT_ID;
        return this;
    }

    /**
     * Leaves splashCodeId as it was.
     */
    public GromoreAdParams getSample() {
        appId = SampleApp.APP_ID;
        appName = SampleApp.APP_NAME;
        bannerAgentId = SampleApp.BANNER_AGENT_ID;
        splashAgentId = SampleApp.SPLASH_AGENT_ID;
        rewardAgentId = SampleApp.REWARD_AGENT_ID;
        interstitialId = SampleApp.INTERSTITIAL_AGENT_ID;
        return this;
    }

    /**
     * Preset fields are public static and not final, so any code can reassign them, and each
     * preset method reads their current values at call time.
     */
    public static class SampleApp {
        public static String APP_ID = "YOUR_APP_ID";
        public static String APP_NAME = "APP测试媒体";
        public static String BANNER_AGENT_ID = "945493677";
        public static String SPLASH_AGENT_ID = "887382967";
        public static String REWARD_AGENT_ID = "945493668";
        public static String INTERSTITIAL_AGENT_ID = "945493679";
    }


    public static class TestApp {
        public static String APP_ID = "YOUR_APP_ID";
        public static String APP_NAME = "测试应用3";
        public static String BANNER_ID = "950000130";
        public static String SPLASH_ID = "887961168";
        public static String REWARD_ID = "950003964";
    }

    //应用测试4
    public static class TestApp4 {
        public static String APP_ID = "YOUR_APP_ID";
        public static String APP_NAME = "应用测试4";
        public static String BANNER_AGENT_ID = "102159002";
        public static String SPLASH_AGENT_ID = "102157899";
        public static String REWARD_AGENT_ID = "102158086";
        public static String INTERSTITIAL_AGENT_ID = "102163825";
        public static String SPLASH_CODE_ID = "887961236";
    }

    /**
     * Collects the fields through chained setters, and build() hands the result to the static
     * instance.
     */
    public static class Builder {
        public String appId;
        public String appName;
        public String bannerAgentId;
        public String splashAgentId;
        public String rewardAgentId;
        public String interstitialId;
        public String splashCodeId;
        public String currentId;
        public boolean isInited;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;

        }

        public Builder setBannerAgentId(String bannerAgentId) {
            this.bannerAgentId = bannerAgentId;
            return this;
        }

        public Builder setSplashAgentId(String splashAgentId) {
            this.splashAgentId = splashAgentId;
            return this;

        }

        public Builder setRewardAgentId(String rewardAgentId) {
            this.rewardAgentId = rewardAgentId;
            return this;
        }

        public Builder setInterstitialId(String interstitialId) {
            this.interstitialId = interstitialId;
            return this;
        }

        public Builder setSplashCodeId(String splashCodeId) {
            this.splashCodeId = splashCodeId;
            return this;
        }

        public Builder setCurrentId(String currentId) {
            this.currentId = currentId;
            return this;
        }

        /**
         * Reports the builder's own flag, not the built object's.
         */
        public boolean isInited() {
            return isInited;
        }

        public Builder setInited(boolean inited) {
            isInited = inited;
            return this;
        }

        /**
         * Returns nothing; fetch the built object with getInstance().
         */
        public void build() {
            GromoreAdParams.instance = new GromoreAdParams(this);
        }
    }
}
