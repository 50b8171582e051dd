package com.fendatro.advert.common.data;

import com.fendatro.sdk.model.BaseData;

/**
 * Answer of an ad's check url: info.url is the link to open (a weixin: link).
 */
public class WeiXinLittleGame extends BaseData {

    private InfoDTO info;

    public InfoDTO getInfo() {
        return info;
    }

    public static class InfoDTO {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
