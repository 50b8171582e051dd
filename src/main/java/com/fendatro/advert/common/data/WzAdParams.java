/*
 * Flat, serializable set of ad parameters that joins entry-level identifiers with display, video
 * and tracking attributes in one object; AdParamsHolder keeps up to three of these and reads
 * fields from the selected one. Instances are filled either through the constructors or field by
 * field through setters, and clone gives a shallow copy.
 */
package com.fendatro.advert.common.data;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so the runtime derives the id from the class
 * structure; changing fields changes it, and older serialized forms then fail to deserialize.
 */
public class WzAdParams implements Serializable, Cloneable {

    /**
     * Fields are protected so subclasses can assign them directly; all are Strings and start as
     * null.
     */
    protected String adAppid;
    protected String adType;
    protected String siteId;
    protected String codeId;
    protected String hadReward;
    protected String videoType;
    protected String id;
    protected String remarks;
    protected String clickUrl;
    protected String checkUrl;
    protected String cardIconUrl;
    protected String cardTitle;
    protected String cardDescribe;
    protected String cardButtonName;
    protected String packagename;
    protected String videoUrl;
    protected String videoHash;
    protected String videoMinShowSecond;
    protected String monitorType;
    protected String sub_icon_url;
    protected String apkFileMd5;

    /**
     * Leaves every field null for setter-based filling.
     */
    public WzAdParams(){

    }

    /**
     * Short form sets only six fields; id, remarks and every display, video and tracking field
     * stay null, so AdParamsHolder getters such as getClickUrl return null for such an instance,
     * not the empty string.
     */
    public WzAdParams(String adAppid, String adType, String siteId, String codeId, String hadReward, String videoType) {
        this.adAppid = adAppid;
        this.adType = adType;
        this.siteId = siteId;
        this.codeId = codeId;
        this.hadReward = hadReward;
        this.videoType = videoType;
    }

    /**
     * Argument order differs from field order: id and remarks come right after codeId, before
     * hadReward and videoType, so the fifth argument is id, not hadReward. Every field is
     * assigned, nulls included.
     */
    public WzAdParams(String adAppid, String adType, String siteId, String codeId, String id, String remarks, String hadReward, String videoType, String clickUrl, String checkUrl, String cardIconUrl, String cardTitle, String cardDescribe, String cardButtonName, String packagename, String videoUrl, String videoHash, String videoMinShowSecond, String monitorType, String sub_icon_url,String apkFileMd5) {
        this.adAppid = adAppid;
        this.adType = adType;
        this.siteId = siteId;
        this.codeId = codeId;
        this.id = id;
        this.remarks = remarks;
        this.hadReward = hadReward;
        this.videoType = videoType;
        this.clickUrl = clickUrl;
        this.checkUrl = checkUrl;
        this.cardIconUrl = cardIconUrl;
        this.cardTitle = cardTitle;
        this.cardDescribe = cardDescribe;
        this.cardButtonName = cardButtonName;
        this.packagename = packagename;
        this.videoUrl = videoUrl;
        this.videoHash = videoHash;
        this.videoMinShowSecond = videoMinShowSecond;
        this.monitorType = monitorType;
        this.sub_icon_url = sub_icon_url;
        this.apkFileMd5 = apkFileMd5;
    }

    public String getAdAppid() {
        return adAppid;
    }

    public void setAdAppid(String adAppid) {
        this.adAppid = adAppid;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getHadReward() {
        return hadReward;
    }

    public void setHadReward(String hadReward) {
        this.hadReward = hadReward;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getCheckUrl() {
        return checkUrl;
    }

    public void setCheckUrl(String checkUrl) {
        this.checkUrl = checkUrl;
    }

    public String getCardIconUrl() {
        return cardIconUrl;
    }

    public void setCardIconUrl(String cardIconUrl) {
        this.cardIconUrl = cardIconUrl;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getCardDescribe() {
        return cardDescribe;
    }

    public void setCardDescribe(String cardDescribe) {
        this.cardDescribe = cardDescribe;
    }

    public String getCardButtonName() {
        return cardButtonName;
    }

    public void setCardButtonName(String cardButtonName) {
        this.cardButtonName = cardButtonName;
    }

    /**
     * Spelled getPackagename, unlike getPackageName on the AttrDTO classes; reflection or copy
     * code must use this exact name.
     */
    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoHash() {
        return videoHash;
    }

    public void setVideoHash(String videoHash) {
        this.videoHash = videoHash;
    }

    public String getVideoMinShowSecond() {
        return videoMinShowSecond;
    }

    public void setVideoMinShowSecond(String videoMinShowSecond) {
        this.videoMinShowSecond = videoMinShowSecond;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }

    /**
     * Field keeps a snake_case name while its accessors use camelCase.
     */
    public String getSubIconUrl() {
        return sub_icon_url;
    }

    public void setSubIconUrl(String sub_icon_url) {
        this.sub_icon_url = sub_icon_url;
    }

    /**
     * Value is stored as given; no hash format or length check is done here.
     */
    public String getApkFileMd5() {
        return apkFileMd5;
    }

    public void setApkFileMd5(String apkFileMd5) {
        this.apkFileMd5 = apkFileMd5;
    }

    /**
     * Overrides the protected Object.clone as public so any caller can copy; the shallow field
     * copy is enough because every field is an immutable String, and the result must be cast to
     * WzAdParams.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
