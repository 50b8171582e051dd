/*
 * Holds the parameters of the ad to load or show: ad app id, slot id (currentId), video kind,
 * network, reward flag and splash slot id. The delegates read it and map its strings to enums
 * through getVedioTypeEnum and getAdTypeEnum. WzAdwords keeps the current instance, and getNextAd
 * replaces it.
 */
package com.fendatro.media;

public class PerformParmas {
    String currentId;
    String vedioType;
    String splashCodeId;
    String adType;
    String hasReward;
    String adAppId;
    /**
     * The argument order differs from the field order: adAppId comes first and splashCodeId comes
     * last.
     */
    public PerformParmas(String adAppId,String currentId, String vedioType, String adType, String hasReward,String splashCodeId) {
        this.adAppId = adAppId;
        this.currentId = currentId;
        this.vedioType = vedioType;
        this.splashCodeId = splashCodeId;
        this.adType = adType;
        this.hasReward = hasReward;
    }

    public String getCurrentId() {
        return currentId;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    public String getVedioType() {
        return vedioType;
    }

    public String getSplashCodeId() {
        return splashCodeId;
    }

    public void setSplashCodeId(String splashCodeId) {
        this.splashCodeId = splashCodeId;
    }

    /**
     * Case-insensitive match. Any value other than reward or interstitial, for example "banner",
     * falls through to SPLASH. A null vedioType throws NullPointerException.
     */
    WzAdwords.VedioTypeEnum getVedioTypeEnum(){
        if(vedioType.equalsIgnoreCase("reward")){
            return WzAdwords.VedioTypeEnum.REWARD;
        }else  if(vedioType.equalsIgnoreCase("interstitial")){
            return WzAdwords.VedioTypeEnum.INTERSTITIAL;
        }else {
            return WzAdwords.VedioTypeEnum.SPLASH;
        }
    }

    /**
     * Only "chuanshanjia" in any letter case selects JRTT. Every other value, for example "ks",
     * selects KS.
     */
    WzAdwords.AdvetTypeEnum getAdTypeEnum(){
        if(adType .equalsIgnoreCase("chuanshanjia")){
            return WzAdwords.AdvetTypeEnum.JRTT;
        }else {
            return WzAdwords.AdvetTypeEnum.KS;
        }
    }



    public void setVedioType(String vedioType) {
        this.vedioType = vedioType;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    /**
     * Kept as a string. WzAdwardCallback treats only "1" as a rewarded show.
     */
    public String getHasReward() {
        return hasReward;
    }

    public void setHasReward(String hasReward) {
        this.hasReward = hasReward;

    }

    public String getAdAppId() {
        return adAppId;
    }

    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }
}
