/*
 * Contract for a media view generic in its data type D: lifecycle callbacks, filling from data,
 * and click reporting.
 */
package com.fendatro.advert.common;

import com.fendatro.advert.ui.IViewTransation;

public interface IMediaViewLyout<D> {

    public void onPlay();

    public void onPause();

    public void onResume();

    public void onDestroy();

    public void onStop();

    public void inFlateInfo(final D data, IViewTransation iViewTransation);

    public void onClick(final String requestId, final String adClickId);

}
