/*
 * Holds one fallback set of the ad fields inherited from WzAdParams. Its single constructor fills
 * all seventeen string fields, and its public clone makes copies.
 */
package com.fendatro.media;

import com.fendatro.advert.common.data.WzAdParams;

/**
 * 当穿山甲的第一版广告数据返回后，但是广告没有加载成功，那么
 * 直接加载第二版广告
 */
public class FloorParams extends WzAdParams implements Cloneable{

    /**
     * Each argument is copied to the inherited field of the same name, in order. Because all
     * arguments are strings, swapping two of them, such as siteId and codeId, still compiles.
     */
    public FloorParams(String adAppid, String adType, String id, String siteId, String codeId,
                       String remarks, String videoType, String hadReward, String clickUrl,
                       String checkUrl, String cardIconUrl, String cardTitle,
                       String cardDescribe, String cardButtonName, String videoUrl,
                       String videoHash, String videoMinShowSecond) {
        this.adAppid = adAppid;
        this.adType = adType;
        this.id = id;
        this.siteId = siteId;
        this.codeId = codeId;
        this.remarks = remarks;
        this.videoType = videoType;
        this.hadReward = hadReward;
        this.clickUrl = clickUrl;
        this.checkUrl = checkUrl;
        this.cardIconUrl = cardIconUrl;
        this.cardTitle = cardTitle;
        this.cardDescribe = cardDescribe;
        this.cardButtonName = cardButtonName;
        this.videoUrl = videoUrl;
        this.videoHash = videoHash;
        this.videoMinShowSecond = videoMinShowSecond;
    }

    /**
     * Relies on Object.clone, which the Cloneable marker allows; the copy shares the same
     * immutable String values.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
