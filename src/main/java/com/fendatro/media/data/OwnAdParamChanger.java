/*
 * Copies a source holder's parameters into another by cloning. The type string picks the primary
 * set, and the floor set is copied in every case.
 */
package com.fendatro.media.data;

import com.fendatro.advert.common.data.AdParamsHolder;
import com.fendatro.advert.common.data.WzAdParams;

/**
 * AdParams拷贝
 *
 */
public class OwnAdParamChanger {
    public void clone(AdParamsHolder source, AdParamsHolder own, String type) throws CloneNotSupportedException {
        // Any type other than exactly "chuanshanjia" copies the standard set, and a null type
        // throws NullPointerException. Clone failures propagate to the caller instead of being
        // caught.
        if (!type.equals("chuanshanjia")) {
            own.setAdStandardParams((WzAdParams) source.getAdStandardParams().clone());
        }else {
            own.setChuanshanjiaParams((WzAdParams) source.getChuanshanjiaParams().clone());
        }
        own.setFloorParams((WzAdParams) source.getFloorParams().clone());
    }
}
