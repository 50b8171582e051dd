/*
 * Holds three parameter sets, for chuanshanjia, standard own ads and floor own ads, and picks one
 * by the adType string written by the three setAdtype methods. Each shared getter tests adType and
 * reads the matching set, so a caller stores the sets it needs, then chooses the type, then reads.
 * The card, URL and video getters only tell floor from the rest, and the two appid shortcuts at
 * the end ignore adType.
 */
package com.fendatro.media;

public class PerformParmasHolder {


    /**
     * Each set starts null and is read directly by the getters, so the set that adType selects
     * must be stored before reading from it.
     */
    ChuanShanJiaParams chuanShanJiaParams;
    StandardParams standardParams;
    FloorParams floorParams;
    /**
     * Holds one of three literal strings; every getter except the two appid shortcuts calls equals
     * on it, so it must be set before the first read.
     */
    String adType;

    /**
     * The three setters write the exact strings that the getters compare against; changing one
     * literal means changing every comparison below.
     */
    public void setAdtypeToChuanShanJia(){
        adType="chuanshanjia";
    }

    public void setAdTypeToOwnStandard(){
        adType="fendatro_ad_own";
    }

    public void setAdtypeToOwnFloor(){
        adType="fendatro_ad_own_floor";
    }

    public void setChuanShanJiaParams( ChuanShanJiaParams chuanShanJiaParams){
        this.chuanShanJiaParams=chuanShanJiaParams;
    }

    public void setOwnStandardParams(StandardParams standardParams){
        this.standardParams=standardParams;
    }

    public void setFloorParams(FloorParams floorParams){
        this.floorParams=floorParams;
    }


    public ChuanShanJiaParams getChuanShanJiaParams() {
        return chuanShanJiaParams;
    }

    public StandardParams getStandardParams(){
        return standardParams;
    }

    public FloorParams getFloorParams(){
        return floorParams;
    }


    /**
     * Any value other than "chuanshanjia" or "fendatro_ad_own_floor" falls through to standardParams,
     * so "fendatro_ad_own" reads the standard set.
     */
    public String getAdType(){
        if(adType.equals("chuanshanjia")){
            return chuanShanJiaParams.getAdType();
        }
        else if(adType.equals("fendatro_ad_own_floor")){
            return floorParams.getAdType();

        }
        else{
            return standardParams.getAdType();
        }
    }

    /**
     * Tests the stored type string only; it does not look at which parameter sets are present.
     */
    public boolean isChuanshanjia(){
        if(adType.equals("chuanshanjia")){
            return true;
        }
        else{
            return false;
        }

    }

    public String getSiteId(){
        if(adType.equals("chuanshanjia")){
            return chuanShanJiaParams.getSiteId();
        }
        else if(adType.equals("fendatro_ad_own_floor")){
            return floorParams.getSiteId();

        }
        else{
            return standardParams.getSiteId();
        }
    }

    public String getVedioType(){
        if(adType.equals("chuanshanjia")){
            return chuanShanJiaParams.getVideoType();
        }
        else if(adType.equals("fendatro_ad_own_floor")){
            return floorParams.getVideoType();

        }
        else{
            return standardParams.getVideoType();
        }

    }

    /**
     * Returns the selected set's hadReward string unparsed.
     */
    public String getHasReward(){
        if(adType.equals("chuanshanjia")){
            return chuanShanJiaParams.getHadReward();
        }
        else if(adType.equals("fendatro_ad_own_floor")){
            return floorParams.getHadReward();

        }
        else{
            return standardParams.getHadReward();
        }

    }


    public String getAdAppId(){
        if(adType.equals("chuanshanjia")){
            return chuanShanJiaParams.getAdAppid();
        }
        else if(adType.equals("fendatro_ad_own_floor")){
            return floorParams.getAdAppid();

        }
        else{
            return standardParams.getAdAppid();
        }
    }

    /**
     * These own-ad getters test floor only, so with adType "chuanshanjia" they read
     * standardParams; for example getClickUrl then returns standardParams.getClickUrl().
     */
    public String getClickUrl(){
        if(adType.equals("fendatro_ad_own_floor")){
            return floorParams.getClickUrl();
        }
        else{
            return standardParams.getClickUrl();
        }

    }

    public String getCheckUrl(){
        if(adType.equals("fendatro_ad_own_floor")){
            return floorParams.getCheckUrl();
        }
        else{
            return standardParams.getCheckUrl();
        }

    }

    public String getCardIconUrl(){
        if(adType.equals("fendatro_ad_own_floor")){
            return floorParams.getCardIconUrl();
        }
        else{
            return standardParams.getCardIconUrl();
        }

    }

    public String getCardTitle(){
        if(adType.equals("fendatro_ad_own_floor")){
            return floorParams.getCardTitle();
        }
        else{
            return standardParams.getCardTitle();
        }

    }

    public String getCardDescribe(){
        if(adType.equals("fendatro_ad_own_floor")){
            return floorParams.getCardDescribe();
        }
        else{
            return standardParams.getCardDescribe();
        }

    }

    public String getCardButtonName(){
        if(adType.equals("fendatro_ad_own_floor")){
            return floorParams.getCardButtonName();
        }
        else{
            return standardParams.getCardButtonName();
        }

    }

    public String getVideoUrl(){
        if(adType.equals("fendatro_ad_own_floor")){
            return floorParams.getVideoUrl();
        }
        else{
            return standardParams.getVideoUrl();
        }

    }

    public String getVideoHash(){
        if(adType.equals("fendatro_ad_own_floor")){
            return floorParams.getVideoHash();
        }
        else{
            return standardParams.getVideoHash();
        }

    }

    /**
     * Returned as the set's string, with no parsing or range check.
     */
    public String getVideoMinShowSecond(){
        if(adType.equals("fendatro_ad_own_floor")){
            return floorParams.getVideoMinShowSecond();
        }
        else{
            return standardParams.getVideoMinShowSecond();
        }
    }

    /**
     * Reads chuanShanJiaParams whatever adType says, so that set must be stored even when the type
     * is standard or floor.
     */
    public String getChuanShanJiaAppid(){
        return chuanShanJiaParams.getAdAppid();
    }

    /**
     * Likewise reads floorParams regardless of adType.
     */
    public String getFloorAppid(){
        return floorParams.getAdAppid();
    }


    /**
     * The holder's own selection runs on the adType strings above, not on these constants.
     */
    public enum Adtype{
        chuanshanjia,
        ownsandard,
        ownfloor
    }
}
