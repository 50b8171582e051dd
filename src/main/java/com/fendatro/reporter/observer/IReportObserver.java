package com.fendatro.reporter.observer;

import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;

/**
 * A bus observer of Reporter: gets each heartbeat / message-centre answer, and the just-online
 * moment. Called on the main thread.
 */
public interface IReportObserver {

    void onDataArrived(HeartCallbackWraper heartCallbackWraper);

    void onJustOnline();
}
