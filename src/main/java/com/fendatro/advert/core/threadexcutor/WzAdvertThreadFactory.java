/*
 * Counts threads from 1 with an atomic counter, so names stay unique under concurrent creation;
 * daemon threads never keep the process alive.
 */
package com.fendatro.advert.core.threadexcutor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the ad download threads "WzAdvert-n".
 */
public class WzAdvertThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "WzAdvert-" + count.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    }
}
