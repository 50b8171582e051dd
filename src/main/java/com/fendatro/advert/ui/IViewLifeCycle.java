/*
 * Pause, resume and destroy hooks that a view receives from its host.
 */
package com.fendatro.advert.ui;

public interface  IViewLifeCycle{
    void onPause();
    void onResume();
    void onDestroy();
}
