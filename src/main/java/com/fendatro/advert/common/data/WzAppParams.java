/*
 * Carries the type, app name, app id, game id and id of one ad source, each set separately; only
 * the app id has a getter here.
 */
package com.fendatro.advert.common.data;

/**
 * One ad_list entry of the init answer.
 */
public class WzAppParams {

    private String ad_type;
    private String ad_app_name;
    private String ad_appid;
    private String game_id;
    private String id;

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setAd_app_name(String ad_app_name) {
        this.ad_app_name = ad_app_name;
    }

    public void setAd_appid(String ad_appid) {
        this.ad_appid = ad_appid;
    }

    /**
     * The one readable field, and the value AppParamsHolder's two entries stand for.
     */
    public String getAd_appid() {
        return ad_appid;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
