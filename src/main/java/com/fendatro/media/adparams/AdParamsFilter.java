/*
 * Reads ad settings out of a parsed InitBean. getGromore picks the first ad-list entry whose type
 * is "chuanshanjia", and getNextAd takes the first site entry. setNextAd turns a site entry into a
 * PerformParmas. For "chuanshanjia" sites it also writes the site id, reward flag and code id into
 * the shared GromoreAdParams instance. ThirdAdSDKInitHelper uses getGromore while setting up the
 * SDK, then getNextAd and setNextAd together.
 */
package com.fendatro.media.adparams;

import android.text.TextUtils;

import com.fendatro.media.PerformParmas;
import com.fendatro.media.common.bean.SiteListDTOFather;
import com.fendatro.media.gromore.GromoreAdParams;
import com.fendatro.media.init.InitBean;

import java.util.List;

public class AdParamsFilter {

    /**
     * 从adList找出穿山甲
     */
    public static InitBean.InfoDTO.AdListDTO getGromore(InitBean bean){
        // The first match in list order wins, so later duplicates are ignored. An empty list falls
        // through the loop to null.
        List<InitBean.InfoDTO.AdListDTO> adList = bean.getInfo().getAdList();
        for(int i = 0;i< adList.size();i++){
            InitBean.InfoDTO.AdListDTO adListDTO = adList.get(i);

            //找到穿山甲
            String adType = adListDTO.getAdType();
            // adType is the receiver of equals, so an entry with a null type throws
            // NullPointerException instead of being skipped.
            if(adType.equals("chuanshanjia")){
                return adListDTO;
            }
        }
        return null;
    }

    /**
     * 从siteList 取出下一个广告位参数（第一个）
     */
    public static InitBean.InfoDTO.SiteListDTO getNextAd(InitBean bean){
        List<?> siteList = bean.getInfo().getSiteList();
        // Always index 0: an empty site list throws IndexOutOfBoundsException.
        InitBean.InfoDTO.SiteListDTO siteListDTO = (InitBean.InfoDTO.SiteListDTO) siteList.get(0);
        return siteListDTO;
    }

    public static PerformParmas setNextAd(SiteListDTOFather siteListDTO){
        String adType = siteListDTO.getAdType();
        // A null or empty ad type returns null instead of parameters, so callers must cope with a
        // null PerformParmas.
        if(TextUtils.isEmpty(adType))return null;
        String adAppId = siteListDTO.getAdAppid();
        String siteId = siteListDTO.getSiteId();
        String hasReward = siteListDTO.getHadReward();
        String codeId = siteListDTO.getCodeId();

        // Only this type touches the shared GromoreAdParams; for other types the values go only
        // into the returned object.
        if(adType.equals("chuanshanjia")){
            GromoreAdParams.getInstance().setCurrentId(siteId);
            GromoreAdParams.getInstance().setHasReward(hasReward);
            GromoreAdParams.getInstance().setSplashCodeId(codeId);
        }

        String screentype = siteListDTO.getVideoType();
        // Argument order is app id, site id, video type, ad type, reward flag, code id.
        return new PerformParmas(adAppId,siteId,screentype,adType,hasReward,codeId);
    }
}
