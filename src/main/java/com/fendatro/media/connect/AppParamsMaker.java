/*
 * Turns the init response's ad list into an AppParamsHolder. Entries typed "chuanshanjia" fill the
 * chuanshanjia params and all others fill the own params, each copying type, app name, app id,
 * game id and id.
 */
package com.fendatro.media.connect;

import com.fendatro.advert.common.data.AppParamsHolder;
import com.fendatro.advert.common.data.InitBean;
import com.fendatro.advert.common.data.WzAppParams;

public class AppParamsMaker {
    public static AppParamsHolder make(InitBean  initBean){
        AppParamsHolder appParamsHolder = new AppParamsHolder();
        // An empty list yields a holder with neither params set; when a kind repeats, the setter
        // runs once per entry, with the last one last.
        for(InitBean.InfoDTO.AdListDTO dto:initBean.getInfo().getAdList()){
            // Case-sensitive match; a null ad type throws NullPointerException.
            if (dto.getAdType().equals("chuanshanjia")){
                WzAppParams chuanshanjiaParams = new WzAppParams();
                chuanshanjiaParams.setAd_type(dto.getAdType());
                chuanshanjiaParams.setAd_app_name(dto.getAdAppName());
                chuanshanjiaParams.setAd_appid(dto.getAdAppid());
                chuanshanjiaParams.setGame_id(dto.getGameId());
                chuanshanjiaParams.setId(dto.getId());
                appParamsHolder.setChuanshanjiaAppParams(chuanshanjiaParams);
            }else{
                WzAppParams ownParams = new WzAppParams();
                ownParams.setAd_type(dto.getAdType());
                ownParams.setAd_app_name(dto.getAdAppName());
                ownParams.setAd_appid(dto.getAdAppid());
                ownParams.setGame_id(dto.getGameId());
                ownParams.setId(dto.getId());
                appParamsHolder.setOwnAppParams(ownParams);
            }
        }
        return appParamsHolder;
    }

}
