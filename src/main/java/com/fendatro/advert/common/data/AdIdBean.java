package com.fendatro.advert.common.data;

import com.fendatro.sdk.model.BaseData;

import java.util.List;

/**
 * Answer of do=getAdSiteConfig: the next ad's site entry and its floor entry.
 */
public class AdIdBean extends BaseData {

    private InfoDTO info;

    public InfoDTO getInfo() {
        return info;
    }

    public void setInfo(InfoDTO info) {
        this.info = info;
    }

    public static class InfoDTO {
        private List<SiteListDTOFather> site_list;
        private List<FloorSiteListFahter> floor_site_list;

        public List<SiteListDTOFather> getSiteList() {
            return site_list;
        }

        public void setSiteList(List<SiteListDTOFather> site_list) {
            this.site_list = site_list;
        }

        public List<FloorSiteListFahter> getFloorSiteList() {
            return floor_site_list;
        }

        public void setFloorSiteList(List<FloorSiteListFahter> floor_site_list) {
            this.floor_site_list = floor_site_list;
        }
    }
}
