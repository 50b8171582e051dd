package com.fendatro.advert.common.data;

import com.fendatro.sdk.model.BaseData;

/**
 * Answer of do=getAdSiteConfig: the next ad's site entry and its floor entry, in the same info
 * shape as the ad config's (its ad_list stays empty).
 */
public class AdIdBean extends BaseData {

    private InitBean.InfoDTO info;

    public InitBean.InfoDTO getInfo() {
        return info;
    }
}
