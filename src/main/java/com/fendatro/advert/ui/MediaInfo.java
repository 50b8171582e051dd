/*
 * Every value, including the minimum show seconds, is stored as a String with no parsing, defaults
 * or checks, so each getter returns null until its setter or a package class assigns it.
 */
package com.fendatro.advert.ui;

/**
 * Plain holder for one ad's media and card data. The fields are package-private, so classes in
 * com.fendatro.advert.ui can set them without the setters.
 */
public class MediaInfo {
    String downLoadPath;  //视频网络路径
    String fileName;//视频本地名
    /**
     * The check url and clickUrl are separate fields; setting one leaves the other untouched.
     */
    String checkUrl;
    String cardIconUrl;
    String cardTitle;
    String cardDescribe;
    String cardButtonName;
    /**
     * Seconds kept as text; a reader has to parse them, and Integer.valueOf throws on null or on
     * non-numeric text.
     */
    String videoMinShowSecond;
    String packageName;
    String monitorType;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    String clickUrl;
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

    public String getDownLoadPath() {
        return downLoadPath;
    }

    public void setDownLoadPath(String downLoadPath) {
        this.downLoadPath = downLoadPath;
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

    public String getVideoMinShowSecond() {
        return videoMinShowSecond;
    }

    public void setVideoMinShowSecond(String videoMinShowSecond) {
        this.videoMinShowSecond = videoMinShowSecond;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }



}
