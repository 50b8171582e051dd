/*
 * Holds one ad placement entry as plain mutable strings, plus a nested AttrDTO that describes the
 * creative: click and check URLs, card icon, title, description and button text, and video URL,
 * hash and minimum show time. Each setter stores its argument as given and each getter returns the
 * stored reference. Nothing is validated, converted or copied, and a field reads as null until it
 * is set. Fields are snake_case while accessors are camelCase, so bean-style tools see properties
 * such as adAppid and siteId rather than the field names.
 */
package com.fendatro.media.common.bean;

public class FloorSiteListFahter {

    private String ad_appid;
    public String getAdAppid() {
        return ad_appid;
    }

    public void setAdAppid(String ad_appid) {
        this.ad_appid = ad_appid;
    }

    private String ad_type;
    private String id;
    private String site_id;
    private String code_id;
    private String remarks;
    private String video_type;
    /**
     * Kept as text rather than a boolean, so callers decide which strings mean a reward was given;
     * nothing here normalizes case or blank values.
     */
    private String had_reward;
    /**
     * Null until setAttr is called; getAttr hands back this same object, so edits made through it
     * change this entry.
     */
    private AttrDTO attr;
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
     * This is a separate type from SiteListDTOFather.AttrDTO despite the shared name. It has no
     * monitor_type or package_name and is not marked Cloneable, so moving data between the two
     * means copying field by field.
     */
    public static class AttrDTO {

        private String click_url;
        private String check_url;
        private String card_icon_url;
        private String card_title;
        private String card_describe;
        private String card_button_name;
        private String video_url;
        private String video_hash;
        /**
         * Stored as text, so a value such as "5" must be parsed before it is used as a number, and
         * nothing here rejects non-numeric input.
         */
        private String video_min_show_second;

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

        public String getVideoMinShowSecond() {
            return video_min_show_second;
        }

        public void setVideoMinShowSecond(String video_min_show_second) {
            this.video_min_show_second = video_min_show_second;
        }
    }
}
