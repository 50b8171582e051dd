/*
 * Holds ad ids and app settings, with one KsAdParams kept in a static field. The Builder collects
 * ids, and build() replaces that shared instance. The static getters read from it and return ""
 * while none has been built. getSample and getTest2 overwrite the fields of the object they are
 * called on with the constants in the nested Sample and Test2 classes. getAdParams uses the Test2
 * set.
 */
package com.fendatro.media.ks;

public class KsAdParams {
    public String appId;
    public String appName;
    public String currentId;
    /**
     * Null until Builder.build() runs. getInstance returns it as is, so callers may get null,
     * unlike getAppId and getCurrentId.
     */
    public static KsAdParams instance;
    public String hasReward;

    public String appKey;
    public String appWebKey;

    public String bannerAgentId;
    public String splashAgentId;
    public String rewardAgentId;
    public String interstitialId;
    public String keyUserAgreePrivacy;
    public boolean isInited;

    public static KsAdParams getInstance() {
        return instance;
    }

    /**
     * Copies only ids and the init flag. hasReward, appKey, appWebKey and keyUserAgreePrivacy
     * start null.
     */
    public KsAdParams(Builder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.bannerAgentId = builder.bannerAgentId;
        this.splashAgentId = builder.splashAgentId;
        this.rewardAgentId = builder.rewardAgentId;
        this.interstitialId = builder.interstitialId;
        this.currentId = builder.currentId;
        this.isInited = builder.isInited;
    }

    public static String getAppId(){
        String appId = "";
        // Gives "" only when no instance exists; an instance whose appId is null still returns
        // null.
        if(instance != null){
            appId =  instance.appId;
        }
        return appId;
    }

    public static String getCurrentId(){
        String currentId = "";
        if(instance != null){
            currentId =  instance.currentId;
        }
        return currentId;
    }

    /**
     * The instance setters return this for chaining and change the shared object when called on
     * getInstance().
     */
    public KsAdParams setHasReward(String hasReward){
        this.hasReward = hasReward;
        return this;
    }

    public KsAdParams setCurrentId(String currentId){
        this.currentId = currentId;
        return this;
    }

    public static Builder madkeBuilder() {
        return new Builder();
    }

    public KsAdParams getAdParams(){
        // Overwrites this object's fields with the Test2 values, not the Sample ones.
        return getTest2();
    }

    /**
     * Fills this object's fields from Sample and returns this object.
     */
    public KsAdParams getSample() {
        appId = Sample.APP_ID;
        appName = Sample.APP_NAME;
        appKey = Sample.APP_KEY;
        appWebKey = Sample.APP_WB_KEY;

        rewardAgentId = Sample.REWARD_ID;
        splashAgentId = Sample.SPLASH_ID;
        keyUserAgreePrivacy = Sample.KEY_USER_AGREE_PRIVACY;
        bannerAgentId = Sample.BANNER_ID;
        interstitialId = Sample.INTERSITIAL_ID;
        return this;
    }

    public KsAdParams getTest2() {
        appId = Test2.APP_ID;
        appName = Test2.APP_NAME;
        appKey = Test2.APP_KEY;
        // Unlike getSample, appWebKey is taken from Test2.KEY_USER_AGREE_PRIVACY, not from an app
        // web key constant.
        appWebKey = Test2.KEY_USER_AGREE_PRIVACY;

        rewardAgentId = Test2.REWARD_ID;
        splashAgentId = Test2.SPLASH_ID;
        keyUserAgreePrivacy = Test2.KEY_USER_AGREE_PRIVACY;
        bannerAgentId = Test2.BANNER_ID;
        interstitialId = Test2.INTERSITIAL_ID;
        return this;
    }

    /**
     * Mutable builder whose build() returns nothing, so results are read through getInstance() or
     * the static getters.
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

        public Builder setBannerAgentId(String bannerId) {
            this.bannerAgentId = bannerId;
            return this;
        }

        public Builder setSplashAgentId(String splashId) {
            this.splashAgentId = splashId;
            return this;
        }

        public Builder setRewardAgentId(String rewardId) {
            this.rewardAgentId = rewardId;
            return this;
        }

        public Builder setInterstitialId(String interstitialId) {
            this.interstitialId = interstitialId;
            return this;
        }

        /**
         * Kept only on the builder; the KsAdParams constructor never reads splashCodeId.
         */
        public Builder setSplashCodeId(String splashCodeId) {
            this.splashCodeId = splashCodeId;
            return this;
        }

        public Builder setCurrentId(String currentId) {
            this.currentId = currentId;
            return this;
        }

        public boolean isInited() {
            return isInited;
        }

        public Builder setInited(boolean inited) {
            isInited = inited;
            return this;
        }

        public void build() {
            // Each call replaces the shared instance, dropping values set earlier on the old one
            // through setHasReward or setCurrentId.
            instance = new KsAdParams(this);
        }
    }

    /**
     * Id set used by getTest2 and so by getAdParams.
     */
    public static class Test2 {
        /**
         * Static but not final, so code elsewhere can change these ids at runtime, and later
         * getTest2 calls copy the new values.
         */
        public static String APP_ID = "YOUR_KS_APP_ID";
        public static String APP_KEY = "";
        public static String APP_NAME = "测试应用2";
        private static final String APP_WB_KEY = "";

        //快手广告位参数
        public static String REWARD_ID = "11022000001";
        public static String BANNER_ID = "11022000007";
        public static String INTERSITIAL_ID = "11022000005";
        public static String SPLASH_ID = "11022000004";

        // 是否同意隐私协议的key
        public static final String KEY_USER_AGREE_PRIVACY = "";
    }

    /**
     * Id set used only by getSample. Its KEY_USER_AGREE_PRIVACY equals the preference key
     * KsAdEngine reads for consent.
     */
    public static class Sample {
        public static String APP_ID = "YOUR_KS_SAMPLE_APP_ID";
        public static String APP_KEY = "YOUR_KS_APP_KEY";
        public static String APP_NAME = "测试demo";
        private static final String APP_WB_KEY = "YOUR_KS_APP_WEB_KEY";

        //快手广告位参数
        public static String REWARD_ID = "90009001";
        public static String BANNER_ID = "4000000078";
        public static String INTERSITIAL_ID = "4000000276";
        public static String SPLASH_ID = "4000000042";

        // 是否同意隐私协议的key
        public static final String KEY_USER_AGREE_PRIVACY = "user_agree_privacy";
    }
}
