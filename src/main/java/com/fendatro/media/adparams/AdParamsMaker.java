/*
 * Builds WzAdParams ad parameter objects from server init data (an InitBean or an AdIdBean) and
 * stores them in an AdParamsHolder. makeAndSetAdParams turns the first site-list entry into
 * params, routes them by ad type to the holder's chuanshanjia or standard slot and switches the
 * holder to that slot, then builds floor params from the first floor-site-list entry and stores
 * them as well. Both bean types follow the same steps and share the two internal builders.
 * getGromore is a separate lookup over the init ad list.
 */
package com.fendatro.media.adparams;

import com.fendatro.advert.common.data.AdIdBean;
import com.fendatro.advert.common.data.AdParamsHolder;
import com.fendatro.advert.common.data.FloorSiteListFahter;
import com.fendatro.advert.common.data.InitBean;
import com.fendatro.advert.common.data.SiteListDTOFather;
import com.fendatro.advert.common.data.WzAdParams;

import java.util.List;

public class AdParamsMaker {
    /**
     * Scans the ad list in order and returns the first entry whose type is "chuanshanjia",
     * stopping there; for types ["x","chuanshanjia","chuanshanjia"] it returns index 1. It returns
     * null when the list is empty or has no match.
     */
    public static InitBean.InfoDTO.AdListDTO getGromore(InitBean initBean ){
        List<InitBean.InfoDTO.AdListDTO> adList = initBean.getInfo().getAdList();
        InitBean.InfoDTO.AdListDTO temp = null;
        for(int i=0;i<adList.size();i++){
            InitBean.InfoDTO.AdListDTO dto = adList.get(i);
            if(dto.getAdType().equals("chuanshanjia")){
                temp = dto;
                break;
            }
        }
        return temp;
    }

        /**
         * 组装穿山甲，自有广告，兜底广告的参数
         * @param adParamsHolder
         * @param initBean
         */
    public static void makeAndSetAdParams(AdParamsHolder adParamsHolder, InitBean initBean){
        //穿山甲（标准广告） （自有也是穿山甲）
        WzAdParams adStandardParams = makeStandardOrChuanshanjiaAdParams(initBean);
        // Only "chuanshanjia" goes to the chuanshanjia slot. Every other type, including
        // "fendatro_ad_own", is stored as standard params.
        if(adStandardParams.getAdType().equals("chuanshanjia")){
            // The params are stored before the holder is switched to the chuanshanjia slot; this
            // method does not pass them to the standard slot.
            adParamsHolder.setChuanshanjiaParams(adStandardParams);
            adParamsHolder.setAdToChuanshanjia();
        }else {
            adParamsHolder.setAdStandardParams(adStandardParams);
            adParamsHolder.setAdToStandard();
        }
        // When the init data has no floor entries, makeFloorParams returns null and that null is
        // what gets passed to the holder.
        WzAdParams interstitialParams = makeFloorParams(initBean);
        adParamsHolder.setFloorParams(interstitialParams);
    }
    public static WzAdParams makeStandardOrChuanshanjiaAdParams(InitBean initBean) {
        List<SiteListDTOFather> standardDtoList = initBean.getInfo().getSiteList();
        // Only the first site entry is used, so the list must be non-empty or get(0) throws
        // IndexOutOfBoundsException; later entries are ignored.
        SiteListDTOFather standardDto = standardDtoList.get(0);
        return makeChuanshanjiaOrStandardAdParamsInternal(standardDto);
    }
    /**
     * Own ads ("fendatro_ad_own") get the full constructor, filled from the entry and its attr
     * block, so attr must be non-null for them. Every other type gets the six-argument constructor
     * and attr is never read.
     */
    public static WzAdParams makeChuanshanjiaOrStandardAdParamsInternal(SiteListDTOFather adParamsDto) {
        String adType = adParamsDto.getAdType();
        String adAppId = adParamsDto.getAdAppid();
        String siteId = adParamsDto.getSiteId();
        String hadReward = adParamsDto.getHadReward();
        String codeId = adParamsDto.getCodeId();
        String videoType = adParamsDto.getVideoType();
        if (adType.equals("fendatro_ad_own")) {
            //自有广告
            String adId = adParamsDto.getId();//自有广告adid
            String adRemark = adParamsDto.getRemarks();//广告标识
            SiteListDTOFather.AttrDTO attr = adParamsDto.getAttr();
            String clickUrl = attr.getClickUrl();
            String checkUrl = attr.getCheckUrl();
            String cardIconUrl = attr.getCardIconUrl();
            String cardTitle = attr.getCardTitle();
            String cardDescribe = attr.getCardDescribe();
            String cardButtonName = attr.getCardButtonName();
            String packageName = attr.getPackageName();
            String videoUrl = attr.getVideoUrl();
            String videoHash = attr.getVideoHash();
            String videoMinShowSecond = attr.getVideoMinShowSecond();
            String monitorType = attr.getMonitorType();
            String subIconUrl = attr.getSubIconUrl();
            String md5CheckUrl = attr.getMd5CheckUrl();
            // Every argument is a String and they are positional, so swapping two compiles
            // silently; the order is appId, type, siteId, codeId, id, remarks, hadReward,
            // videoType, then the attr fields, with packageName placed between cardButtonName and
            // videoUrl.
            WzAdParams wzAdParams = new WzAdParams(adAppId,adType,siteId,codeId,adId,adRemark,hadReward,videoType,clickUrl,checkUrl,cardIconUrl,cardTitle,cardDescribe,cardButtonName,packageName,videoUrl,videoHash,videoMinShowSecond,monitorType,subIconUrl,md5CheckUrl);
            return wzAdParams;
        } else {
            //穿山甲或标准广告
            WzAdParams wzAdParams = new WzAdParams(adAppId,adType,siteId,codeId,hadReward,videoType);
            return wzAdParams;
        }
    }




    public static WzAdParams makeFloorParams(InitBean initBean) {
        // Unlike the site list, a null or empty floor list is allowed and yields null; otherwise
        // only the first floor entry is used.
        if(initBean.getInfo().getFloorSiteList()==null || initBean.getInfo().getFloorSiteList().size()==0){
            return null;
        }else {
            List<FloorSiteListFahter> dtoList = initBean.getInfo().getFloorSiteList();
            WzAdParams floorAdParams = makeFloorParamsInternal(dtoList.get(0));
            return floorAdParams;
        }
    }
    /**
     * Floor entries always use the full constructor whatever their ad type, so attr is read
     * unconditionally and must be non-null.
     */
    public static WzAdParams makeFloorParamsInternal(FloorSiteListFahter floorSiteListFahter){
        String adType = floorSiteListFahter.getAdType();
        String adAppId = floorSiteListFahter.getAdAppid();
        String siteId = floorSiteListFahter.getSiteId();
        String hadReward = floorSiteListFahter.getHadReward();
        String codeId = floorSiteListFahter.getCodeId();
        String videoType = floorSiteListFahter.getVideoType();
        String id = floorSiteListFahter.getId();//自有广告adid
        String remarks = floorSiteListFahter.getRemarks();//广告标识
        FloorSiteListFahter.AttrDTO attr = floorSiteListFahter.getAttr();
        String adClickUrl = attr.getClickUrl();
        String adCheckUrl = attr.getCheckUrl();
        String cardIconUrl = attr.getCardIconUrl();
        String cardTitle = attr.getCardTitle();
        String cardDescribe = attr.getCardDescribe();
        String cardButtonName = attr.getCardButtonName();
        String videoUrl = attr.getVideoUrl();
        String videoHash = attr.getVideoHash();
        String videoMinShowSecond = attr.getVideoMinShowSecond();
        String packageName = attr.getPackageName();
        String monitorType = attr.getMonitorType();
        String subIconUrl = attr.getSubIconUrl();
        String md5CheckUrl = attr.getMd5CheckUrl();
        // Same positional order as the own-ad constructor call above; the two must stay in step
        // when fields are added.
        WzAdParams wzAdParams = new WzAdParams(adAppId,adType,siteId,codeId,id,remarks,hadReward,videoType,adClickUrl,adCheckUrl,cardIconUrl,cardTitle,cardDescribe,cardButtonName,packageName,videoUrl,videoHash,videoMinShowSecond,monitorType,subIconUrl,md5CheckUrl);
        return wzAdParams;
    }


    /**
     * Overload for AdIdBean that repeats the InitBean flow step for step; Java picks the version
     * from the argument's static type.
     */
    public static void makeAndSetAdParams(AdParamsHolder adParamsHolder, AdIdBean initBean){
        //穿山甲（标准广告） （自有也是穿山甲）
        WzAdParams adStandardParams = makeStandardOrChuanshanjiaAdParams(initBean);
        if(adStandardParams.getAdType().equals("chuanshanjia")){
            adParamsHolder.setChuanshanjiaParams(adStandardParams);
            adParamsHolder.setAdToChuanshanjia();
        }else {
            adParamsHolder.setAdStandardParams(adStandardParams);
            adParamsHolder.setAdToStandard();
        }
        WzAdParams interstitialParams = makeFloorParams(initBean);
        adParamsHolder.setFloorParams(interstitialParams);
    }
    /**
     * As for InitBean, the first site entry is required and is the only one used.
     */
    public static WzAdParams makeStandardOrChuanshanjiaAdParams(AdIdBean initBean) {
        List<SiteListDTOFather> siteListDTOFatherList = initBean.getInfo().getSiteList();
        SiteListDTOFather siteListDTOFather = siteListDTOFatherList.get(0);
        return makeChuanshanjiaOrStandardAdParamsInternal(siteListDTOFather);
    }

    /**
     * Same null-or-empty rule as the InitBean version: no floor entries means null.
     */
    public static WzAdParams makeFloorParams(AdIdBean initBean) {
        if(initBean.getInfo().getFloorSiteList()==null || initBean.getInfo().getFloorSiteList().size()==0){
            return null;
        }else {
            List<FloorSiteListFahter> dtoList = initBean.getInfo().getFloorSiteList();
            WzAdParams floorAdParams = makeFloorParamsInternal(dtoList.get(0));
            return floorAdParams;
        }
    }
}
