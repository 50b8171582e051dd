/*
 * Gives a second holder its own copies of the old holder's chuanshanjia and floor parameter sets
 * by calling clone on each.
 */
package com.fendatro.media.data;

import com.fendatro.advert.common.data.AdParamsHolder;
import com.fendatro.advert.common.data.WzAdParams;

/**
 * 替换之前的adParams
 *
 */
public class AdParamsChanger {
	/**
	 * 深拷贝
	 * @param oldOne
	 * @param newOne
	 */
	public void change(AdParamsHolder oldOne,AdParamsHolder newOne) {
		WzAdParams wzAdParams = oldOne.getChuanshanjiaParams();
		// Each clone has its own try, so a failure on the first set, such as a null value, still
		// lets the floor set be copied, and the failed field in newOne stays unchanged.
		try {
			newOne.setChuanshanjiaParams((WzAdParams) wzAdParams.clone());
		} catch (Exception e) {
			e.printStackTrace();
		}
		wzAdParams = oldOne.getFloorParams();
		try {
			newOne.setFloorParams((WzAdParams) wzAdParams.clone());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
