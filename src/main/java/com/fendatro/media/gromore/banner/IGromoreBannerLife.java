/*
 * Adds no-argument resume and pause hooks to the common advert actions.
 */
package com.fendatro.media.gromore.banner;

import com.fendatro.media.IInnerAdvertCommonAction;

public interface IGromoreBannerLife extends IInnerAdvertCommonAction {

    void onResume();

    void onPause();
}
