/*
 * Sorts each ad platform entry from the init response into either the chuanshanjia slot or the own
 * slot of the holder, copying five fields into a fresh WzAppParams.
 */
package com.fendatro.advert.core;

import com.fendatro.advert.common.data.AppParamsHolder;
import com.fendatro.advert.common.data.InitBean;
import com.fendatro.advert.common.data.WzAppParams;

import java.util.List;

public class AppParamsMaker {

    public void make(AppParamsHolder holder, InitBean bean) {
        List<InitBean.InfoDTO.AdListDTO> list = bean.getInfo().getAdList();
        // Entries of the same kind are passed to the same setter in list order. An entry with a
        // null ad type throws NullPointerException.
        for (InitBean.InfoDTO.AdListDTO dto : list) {
            if (dto.getAdType().equals("chuanshanjia")) {//穿山甲
                WzAppParams params = new WzAppParams();
                setParams(params, dto);
                holder.setChuanshanjiaAppParams(params);
            } else {
                WzAppParams params = new WzAppParams();
                setParams(params, dto);
                holder.setOwnAppParams(params);
            }
        }
    }

    private void setParams(WzAppParams params, InitBean.InfoDTO.AdListDTO dto) {
        params.setAd_app_name(dto.getAdAppName());
        params.setAd_appid(dto.getAdAppid());
        params.setAd_type(dto.getAdType());
        params.setGame_id(dto.getGameId());
        params.setId(dto.getId());
    }
}
