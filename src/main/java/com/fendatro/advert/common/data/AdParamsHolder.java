/*
 * Keeps up to three WzAdParams sets and a string switcher naming which one is active, and routes
 * each field read to the active set. setAdStandardParams and setChuanshanjiaParams store a set and
 * also switch to it, while setFloorParams only stores, so floor params become active only after a
 * separate setAdToFloor call. The switcher starts null and the is-checks call equals on it, so a
 * selecting setter or setAdTo method must run before any query. Field getters return the empty
 * string when the selected set is null; getAdparams instead returns that null.
 */
package com.fendatro.advert.common.data;

public class AdParamsHolder {
    /**
     * Holds one of three literal tags written only by the setAdTo methods; null until one of them
     * or a selecting setter runs.
     */
    private String adOwnSwitcher;
    private WzAdParams adOwnStandardParams;
    private WzAdParams adOwnFloorParams;
    private WzAdParams chuanshanjiaParams;
    /**
     * Returns the raw tag, which is null before any selection.
     */
    public String currentAdType() {
        return adOwnSwitcher;
    }
    public void setAdToStandard(){
        adOwnSwitcher = "adownstandard";
    }
    public void setAdToFloor(){
        adOwnSwitcher = "adownfloor";
    }
    public void setAdToChuanshanjia(){
        adOwnSwitcher = "chuanshanjia";
    }
    /**
     * Calls equals on the switcher, so this and the two checks below throw NullPointerException
     * while no selection has been made.
     */
    public boolean isStandard(){
        if (adOwnSwitcher.equals("adownstandard")){
            return true;
        }else{
            return false;
        }
    }
    public boolean isFloor(){
        if (adOwnSwitcher.equals("adownfloor")){
            return true;
        }else{
            return false;
        }
    }
    public boolean isChuanshanjia(){
        if (adOwnSwitcher.equals("chuanshanjia")){
            return true;
        }else{
            return false;
        }
    }
    public WzAdParams getAdStandardParams() {
        return adOwnStandardParams;
    }
    /**
     * Storing standard params also makes them active, replacing any earlier floor or chuanshanjia
     * selection; passing null still selects standard.
     */
    public void setAdStandardParams(WzAdParams params) {
        this.adOwnStandardParams = params;
        setAdToStandard();
    }
    public WzAdParams getFloorParams() {
        return adOwnFloorParams;
    }
    /**
     * Does not change the selection; after setFloorParams(p) while standard is selected, getters
     * keep reading the standard set until setAdToFloor runs.
     */
    public void setFloorParams(WzAdParams params) {
        this.adOwnFloorParams = params;
    }

    public WzAdParams getChuanshanjiaParams() {
        return chuanshanjiaParams;
    }
    /**
     * Like setAdStandardParams, stores and selects in one step, so the last selecting setter or
     * setAdTo call decides which set is read.
     */
    public void setChuanshanjiaParams(WzAdParams params) {
        this.chuanshanjiaParams = params;
        setAdToChuanshanjia();
    }

    /**
     * Picks the set by tag without a null check; any selection other than standard or floor falls
     * through to chuanshanjiaParams, which may itself be null.
     */
    public WzAdParams getAdparams() {
        if (isStandard()) {
            return adOwnStandardParams;
        }else if(isFloor()){
            return adOwnFloorParams;
        }
        return chuanshanjiaParams;
    }


    /**
     * Each field getter follows one chain: read the field from the selected set only if that set
     * is non-null, otherwise return the empty string. Only the selected set is tried, so a filled
     * set that is not selected is never used: after setAdStandardParams(p) then setAdToFloor()
     * with no floor params, this returns the empty string, not p's app id. A non-null selected set
     * whose field is null yields null.
     */
    public String getAdAppid() {
        if (isStandardAndNotNull()){
            return adOwnStandardParams.getAdAppid();
        } else if (isFloorAndNotNull()) {
            return adOwnFloorParams.getAdAppid();
        } else if (isChuanshanjiaAndNotNull()) {
            return chuanshanjiaParams.getAdAppid();
        }
        return "";
    }
    public String getAdType() {
        if (isStandardAndNotNull()){
            return adOwnStandardParams.getAdType();
        } else if (isFloorAndNotNull()) {
            return adOwnFloorParams.getAdType();
        } else if (isChuanshanjiaAndNotNull()) {
            return chuanshanjiaParams.getAdType();
        }
        return "";
    }
    public String getSiteId() {
        if (isStandardAndNotNull()){
            return adOwnStandardParams.getSiteId();
        } else if (isFloorAndNotNull()) {
            return adOwnFloorParams.getSiteId();
        } else if (isChuanshanjiaAndNotNull()) {
            return chuanshanjiaParams.getSiteId();
        }
        return "";
    }
    public String getCodeId() {
        if (isStandardAndNotNull()){
            return adOwnStandardParams.getCodeId();
        } else if (isFloorAndNotNull()) {
            return adOwnFloorParams.getCodeId();
        } else if (isChuanshanjiaAndNotNull()) {
            return chuanshanjiaParams.getCodeId();
        }
        return "";
    }
    public String getRemarks() {
        if (isStandardAndNotNull()){
            return adOwnStandardParams.getRemarks();
        } else if (isFloorAndNotNull()) {
            return adOwnFloorParams.getRemarks();
        } else if (isChuanshanjiaAndNotNull()) {
            return chuanshanjiaParams.getRemarks();
        }
        return "";
    }
    public String getHadReward() {
        if (isStandardAndNotNull()){
            return adOwnStandardParams.getHadReward();
        } else if (isFloorAndNotNull()) {
            return adOwnFloorParams.getHadReward();
        } else if (isChuanshanjiaAndNotNull()) {
            return chuanshanjiaParams.getHadReward();
        }
        return "";
    }
    public String getClickUrl() {
        if (isStandardAndNotNull()){
            return adOwnStandardParams.getClickUrl();
        } else if (isFloorAndNotNull()) {
            return adOwnFloorParams.getClickUrl();
        } else if (isChuanshanjiaAndNotNull()) {
            return chuanshanjiaParams.getClickUrl();
        }
        return "";
    }
    public String getCheckUrl() {
        if (isStandardAndNotNull()){
            return adOwnStandardParams.getCheckUrl();
        } else if (isFloorAndNotNull()) {
            return adOwnFloorParams.getCheckUrl();
        } else if (isChuanshanjiaAndNotNull()) {
            return chuanshanjiaParams.getCheckUrl();
        }
        return "";
    }
    public String getCardIconUrl() {
        if (isStandardAndNotNull()){
            return adOwnStandardParams.getCardIconUrl();
        } else if (isFloorAndNotNull()) {
            return adOwnFloorParams.getCardIconUrl();
        } else if (isChuanshanjiaAndNotNull()) {
            return chuanshanjiaParams.getCardIconUrl();
        }
        return "";
    }
    public String getCardTitle() {
        if (isStandardAndNotNull()){
            return adOwnStandardParams.getCardTitle();
        } else if (isFloorAndNotNull()) {
            return adOwnFloorParams.getCardTitle();
        } else if (isChuanshanjiaAndNotNull()) {
            return chuanshanjiaParams.getCardTitle();
        }
        return "";
    }
    public String getCardDescribe() {
        if (isStandardAndNotNull()){
            return adOwnStandardParams.getCardDescribe();
        } else if (isFloorAndNotNull()) {
            return adOwnFloorParams.getCardDescribe();
        } else if (isChuanshanjiaAndNotNull()) {
            return chuanshanjiaParams.getCardDescribe();
        }
        return "";
    }
    public String getCardButtonName() {
        if (isStandardAndNotNull()){
            return adOwnStandardParams.getCardButtonName();
        } else if (isFloorAndNotNull()) {
            return adOwnFloorParams.getCardButtonName();
        } else if (isChuanshanjiaAndNotNull()) {
            return chuanshanjiaParams.getCardButtonName();
        }
        return "";
    }
    public String getVideoUrl() {
        if (isStandardAndNotNull()){
            return adOwnStandardParams.getVideoUrl();
        } else if (isFloorAndNotNull()) {
            return adOwnFloorParams.getVideoUrl();
        } else if (isChuanshanjiaAndNotNull()) {
            return chuanshanjiaParams.getVideoUrl();
        }
        return "";
    }
    public String getVideoHash() {
        if (isStandardAndNotNull()){
            return adOwnStandardParams.getVideoHash();
        } else if (isFloorAndNotNull()) {
            return adOwnFloorParams.getVideoHash();
        } else if (isChuanshanjiaAndNotNull()) {
            return chuanshanjiaParams.getVideoHash();
        }
        return "";
    }
    /**
     * The minimum show time is passed through as a String with no parsing or range check.
     */
    public String getVideoMinShowSecond() {
        if (isStandardAndNotNull()){
            return adOwnStandardParams.getVideoMinShowSecond();
        } else if (isFloorAndNotNull()) {
            return adOwnFloorParams.getVideoMinShowSecond();
        } else if (isChuanshanjiaAndNotNull()) {
            return chuanshanjiaParams.getVideoMinShowSecond();
        }
        return "";
    }
    public String getVideoType() {
        if (isStandardAndNotNull()){
            return adOwnStandardParams.getVideoType();
        } else if (isFloorAndNotNull()) {
            return adOwnFloorParams.getVideoType();
        } else if (isChuanshanjiaAndNotNull()) {
            return chuanshanjiaParams.getVideoType();
        }
        return "";
    }

    /**
     * These helpers pair the tag check with a null check; since at most one tag can match, the
     * standard, floor, chuanshanjia order in the getters changes no result.
     */
    private boolean isStandardAndNotNull() {
        return  isStandard()&& adOwnStandardParams != null;
    }

    private boolean isFloorAndNotNull() {
        return  isFloor()&& adOwnFloorParams != null;
    }

    private boolean isChuanshanjiaAndNotNull() {
        return  isChuanshanjia()&& chuanshanjiaParams != null;
    }
}
