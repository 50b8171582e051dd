package com.fendatro.logreport;

import android.app.Activity;

import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;

/**
 * What the app hears from the heartbeat: each server answer, and the moment the player has just
 * come online. Called on the main thread.
 */
public interface IReportObserver {

    void onDataBack(Activity activity, HeartCallbackWraper heartCallbackWraper);

    void onJustOnline();
}
