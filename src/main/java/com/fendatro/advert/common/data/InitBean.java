/*
 * Response model extending BaseData that carries an InfoDTO with three entry lists, an untyped
 * lists field and a requestId. Nested AdListDTO describes app-level entries, while site and
 * floor-site entries use the top-level parent classes.
 */
package com.fendatro.advert.common.data;

import com.fendatro.sdk.model.BaseData;

import java.util.List;

public class InitBean extends BaseData {

    private InfoDTO info;
    /**
     * Wildcard element type, so callers can read items only as Object and cannot add non-null
     * elements through this reference.
     */
    private List<?> lists;
    private String requestId;

    /**
     * Null until set; no default object is created.
     */
    public InfoDTO getInfo() {
        return info;
    }

    public void setInfo(InfoDTO info) {
        this.info = info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Each of the three lists is null until set; no empty-list default exists, so readers must
     * null-check before iterating.
     */
    public static class InfoDTO {
        private List<AdListDTO> ad_list;
        private List<SiteListDTOFather> site_list;
        private List<FloorSiteListFahter> floor_site_list;

        public List<AdListDTO> getAdList() {
            return ad_list;
        }

        public void setAdList(List<AdListDTO> ad_list) {
            this.ad_list = ad_list;
        }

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

        /**
         * One app-level entry: ad type, app name, app id, id and game id, all Strings; id, app
         * name and app id are declared after some accessors, which does not affect behavior.
         */
        public static class AdListDTO {
            private String ad_type;
            private String game_id;

            public String getGameId() {
                return game_id;
            }

            public void setGameId(String game_id) {
                this.game_id = game_id;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
            private String id;
            private String ad_app_name;
            private String ad_appid;

            public String getAdType() {
                return ad_type;
            }

            public void setAdType(String ad_type) {
                this.ad_type = ad_type;
            }

            public String getAdAppName() {
                return ad_app_name;
            }

            public void setAdAppName(String ad_app_name) {
                this.ad_app_name = ad_app_name;
            }

            public String getAdAppid() {
                return ad_appid;
            }

            public void setAdAppid(String ad_appid) {
                this.ad_appid = ad_appid;
            }
        }

        /**
         * Empty subclasses of the two list element types; the lists themselves hold the parents.
         */
        public static class SiteListDTO extends SiteListDTOFather {
        }

        public static class FloorSiteListDTO extends FloorSiteListFahter {

        }
    }
}
