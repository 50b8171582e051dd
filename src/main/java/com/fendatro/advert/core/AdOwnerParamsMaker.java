/*
 * Turns a server ad response into two WzAdParams objects and stores them in the holder: a main ad
 * built from the first site-list entry and a floating ad built from the first floor-site-list
 * entry. For an AdIdBean the ad kind comes from ownType, while an InitBean is always treated as
 * the fallback own ad. ownType also decides whether the attribute block is copied and which holder
 * slot receives the main params.
 */
package com.fendatro.advert.core;

import com.fendatro.advert.common.data.AdIdBean;
import com.fendatro.advert.common.data.AdParamsHolder;
import com.fendatro.advert.common.data.FloorSiteListFahter;
import com.fendatro.advert.common.data.InitBean;
import com.fendatro.advert.common.data.SiteListDTOFather;
import com.fendatro.advert.common.data.WzAdParams;

public class AdOwnerParamsMaker {

    /**
     * Any bean type other than AdIdBean or InitBean leaves siteListFather null, so the first
     * getter below throws NullPointerException. An empty site list throws
     * IndexOutOfBoundsException at get(0). ownType is dereferenced on every path, so it must not
     * be null.
     */
    public void make(AdParamsHolder holder, Object adbean, String ownType) {
        WzAdParams adStandardParams = new WzAdParams();
        SiteListDTOFather siteListFather = null;
        if (adbean instanceof AdIdBean) {//广告参数
            if (ownType.equals("fendatro_ad_own")) {//万紫广告
                holder.setAdToStandard();
            } else if (ownType.equals("chuanshanjia")) {//穿山甲广告
                holder.setAdToChuanshanjia();
            }
            AdIdBean bean = (AdIdBean) adbean;
            siteListFather = bean.getInfo().getSiteList().get(0);
        } else {//兜底广告，兜底的只会是万紫自己广告
            // An InitBean switches the holder to standard regardless of ownType. So an InitBean
            // passed with "chuanshanjia" still has its params stored in the chuanshanjia slot at
            // the end, while the holder mode is standard.
            if (adbean instanceof InitBean) {
                holder.setAdToStandard();
                InitBean beanInit = (InitBean) adbean;
                siteListFather = beanInit.getInfo().getSiteList().get(0);
            }
        }
        adStandardParams.setAdAppid(siteListFather.getAdAppid());
        adStandardParams.setAdType(siteListFather.getAdType());
        adStandardParams.setSiteId(siteListFather.getSiteId());
        adStandardParams.setCodeId(siteListFather.getCodeId());
        adStandardParams.setRemarks(siteListFather.getRemarks());
        adStandardParams.setVideoType(siteListFather.getVideoType());
        adStandardParams.setHadReward(siteListFather.getHadReward());
        // Attribute fields are copied only when ownType is not "chuanshanjia", so chuanshanjia
        // params carry just the seven base fields above.
        if (!ownType.equals("chuanshanjia")) {
            //附加属性
            SiteListDTOFather.AttrDTO standardAttr = siteListFather.getAttr();
            adStandardParams.setCheckUrl(standardAttr.getCheckUrl());
            adStandardParams.setClickUrl(standardAttr.getClickUrl());
            adStandardParams.setCardDescribe(standardAttr.getCardDescribe());
            adStandardParams.setCardButtonName(standardAttr.getCardButtonName());
            adStandardParams.setCardIconUrl(standardAttr.getCardIconUrl());
            adStandardParams.setCardTitle(standardAttr.getCardTitle());
            adStandardParams.setPackagename(standardAttr.getPackageName());
            adStandardParams.setVideoHash(standardAttr.getVideoHash());
            adStandardParams.setVideoMinShowSecond(standardAttr.getVideoMinShowSecond());
            adStandardParams.setVideoUrl(standardAttr.getVideoUrl());
            adStandardParams.setMonitorType(standardAttr.getMonitorType());
            adStandardParams.setSubIconUrl(standardAttr.getSubIconUrl());
            adStandardParams.setApkFileMd5(standardAttr.getMd5CheckUrl());
        }

        // Any ownType other than the two known strings builds the main params but stores them
        // nowhere, though the floor params below are still set.
        if (ownType.equals("chuanshanjia")) {
            holder.setChuanshanjiaParams(adStandardParams);
        } else if (ownType.equals("fendatro_ad_own")) {
            holder.setAdStandardParams(adStandardParams);
        }
        //悬浮框广告
        FloorSiteListFahter floorfather = null;
        // The floating ad is built for both bean types and both ad kinds, and its attribute block
        // is always copied, unlike the main ad.
        if (adbean instanceof AdIdBean) {//广告参数
            AdIdBean beanFloor = (AdIdBean) adbean;
            floorfather = beanFloor.getInfo().getFloorSiteList().get(0);
        } else if (adbean instanceof InitBean) {
            holder.setAdToStandard();
            InitBean bean = (InitBean) adbean;
            floorfather = bean.getInfo().getFloorSiteList().get(0);
        }
        WzAdParams adFloorParams = new WzAdParams();
        adFloorParams.setAdAppid(floorfather.getAdAppid());//广告appid
        adFloorParams.setAdType(floorfather.getAdType());//广告类型
        adFloorParams.setHadReward(floorfather.getHadReward());//是否有奖励
        adFloorParams.setSiteId(floorfather.getSiteId());//广告位id
        adFloorParams.setRemarks(floorfather.getRemarks());//广告名称
        adFloorParams.setCodeId(floorfather.getCodeId());//广告资源位id
        //附加属性
        FloorSiteListFahter.AttrDTO floorAttr = floorfather.getAttr();
        adFloorParams.setCheckUrl(floorAttr.getCheckUrl());
        adFloorParams.setClickUrl(floorAttr.getClickUrl());
        adFloorParams.setCardDescribe(floorAttr.getCardDescribe());
        adFloorParams.setCardButtonName(floorAttr.getCardButtonName());
        adFloorParams.setCardIconUrl(floorAttr.getCardIconUrl());
        adFloorParams.setCardTitle(floorAttr.getCardTitle());
        adFloorParams.setPackagename(floorAttr.getPackageName());
        adFloorParams.setVideoHash(floorAttr.getVideoHash());
        adFloorParams.setVideoMinShowSecond(floorAttr.getVideoMinShowSecond());
        adFloorParams.setVideoUrl(floorAttr.getVideoUrl());
        adFloorParams.setMonitorType(floorAttr.getMonitorType());
        adFloorParams.setSubIconUrl(floorAttr.getSubIconUrl());
        adFloorParams.setApkFileMd5(floorAttr.getMd5CheckUrl());
        // The floor params reach the holder on every call that gets this far.
        holder.setFloorParams(adFloorParams);
    }
}
