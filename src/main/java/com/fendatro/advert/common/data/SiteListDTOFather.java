/*
 * Plain data holder for one site entry: top-level identifiers and type strings plus a nested
 * AttrDTO with display, video and tracking attributes. Getters return stored fields and setters
 * overwrite them with no checks. The nested AttrDTO alone supports shallow copying through clone,
 * which the floor-site counterpart lacks.
 */
package com.fendatro.advert.common.data;

public class SiteListDTOFather {

    /**
     * Fields keep snake_case names and hold Strings only, ids included; nothing is parsed or
     * validated.
     */
    private String ad_appid;
    private String ad_type;
    private String id;
    private String site_id;
    private String code_id;
    private String remarks;
    private String video_type;
    private String had_reward;
    /**
     * Null until set; its type is this class's own AttrDTO, not FloorSiteListFahter.AttrDTO, so
     * attributes cannot be shared between the two without copying.
     */
    private AttrDTO attr;

    public String getAdAppid() {
        return ad_appid;
    }

    public void setAdAppid(String ad_appid) {
        this.ad_appid = ad_appid;
    }

    public String getAdType() {
        return ad_type;
    }

    public void setAdType(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSiteId() {
        return site_id;
    }

    public void setSiteId(String site_id) {
        this.site_id = site_id;
    }

    public String getCodeId() {
        return code_id;
    }

    public void setCodeId(String code_id) {
        this.code_id = code_id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getVideoType() {
        return video_type;
    }

    public void setVideoType(String video_type) {
        this.video_type = video_type;
    }

    public String getHadReward() {
        return had_reward;
    }

    public void setHadReward(String had_reward) {
        this.had_reward = had_reward;
    }

    public AttrDTO getAttr() {
        return attr;
    }

    public void setAttr(AttrDTO attr) {
        this.attr = attr;
    }

    /**
     * Implements Cloneable so that super.clone in the override below succeeds instead of throwing
     * CloneNotSupportedException.
     */
    public static class AttrDTO implements Cloneable{

        private String click_url;
        private String check_url;
        private String card_icon_url;
        private String card_title;
        private String card_describe;
        private String card_button_name;
        private String package_name;
        private String video_url;
        private String video_hash;
        private String video_min_show_second;
        private String monitor_type;
        private String sub_icon_url;
        private String md5_check_url;

        public String getClickUrl() {
            return click_url;
        }

        public void setClickUrl(String click_url) {
            this.click_url = click_url;
        }

        public String getCheckUrl() {
            return check_url;
        }

        public void setCheckUrl(String check_url) {
            this.check_url = check_url;
        }

        public String getCardIconUrl() {
            return card_icon_url;
        }

        public void setCardIconUrl(String card_icon_url) {
            this.card_icon_url = card_icon_url;
        }

        public String getCardTitle() {
            return card_title;
        }

        public void setCardTitle(String card_title) {
            this.card_title = card_title;
        }

        public String getCardDescribe() {
            return card_describe;
        }

        public void setCardDescribe(String card_describe) {
            this.card_describe = card_describe;
        }

        public String getCardButtonName() {
            return card_button_name;
        }

        public void setCardButtonName(String card_button_name) {
            this.card_button_name = card_button_name;
        }

        /**
         * Package name accessor is getPackageName here but getPackagename on WzAdParams; copying
         * code has to use both spellings.
         */
        public String getPackageName() {
            return package_name;
        }

        public void setPackageName(String package_name) {
            this.package_name = package_name;
        }

        public String getVideoUrl() {
            return video_url;
        }

        public void setVideoUrl(String video_url) {
            this.video_url = video_url;
        }

        public String getVideoHash() {
            return video_hash;
        }

        public void setVideoHash(String video_hash) {
            this.video_hash = video_hash;
        }

        /**
         * Minimum show duration is kept as text with no unit or numeric conversion.
         */
        public String getVideoMinShowSecond() {
            return video_min_show_second;
        }

        public void setVideoMinShowSecond(String video_min_show_second) {
            this.video_min_show_second = video_min_show_second;
        }

        public String getMonitorType() {
            return monitor_type;
        }

        public void setMonitorType(String monitor_type) {
            this.monitor_type = monitor_type;
        }

        public String getSubIconUrl() {
            return sub_icon_url;
        }

        public void setSubIconUrl(String sub_icon_url) {
            this.sub_icon_url = sub_icon_url;
        }

        /**
         * Stored as given; this class does no hash format or length check.
         */
        public String getMd5CheckUrl() {
            return md5_check_url;
        }

        public void setMd5CheckUrl(String md5_check_url) {
            this.md5_check_url = md5_check_url;
        }

        /**
         * Object.clone gives a shallow field copy; every field is an immutable String, so the copy
         * shares no mutable state. It stays protected and returns Object, so only code in this
         * package or subclasses can call it, and the result must be cast to AttrDTO.
         */
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }
}
