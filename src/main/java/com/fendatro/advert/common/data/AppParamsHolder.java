package com.fendatro.advert.common.data;

/**
 * The app ids of the two ad sources from the init answer's ad_list.
 */
public class AppParamsHolder {

    private WzAppParams chuanshanjiaAppParams;
    private WzAppParams ownAppParams;

    public WzAppParams getChuanshanjiaAppParams() {
        return chuanshanjiaAppParams;
    }

    public void setChuanshanjiaAppParams(WzAppParams chuanshanjiaAppParams) {
        this.chuanshanjiaAppParams = chuanshanjiaAppParams;
    }

    public WzAppParams getOwnAppParams() {
        return ownAppParams;
    }

    public void setOwnAppParams(WzAppParams ownAppParams) {
        this.ownAppParams = ownAppParams;
    }
}
