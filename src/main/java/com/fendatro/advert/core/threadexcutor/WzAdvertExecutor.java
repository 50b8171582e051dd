/*
 * Lazily built, process-wide pool for advert work, reached through getExecutor(). Core and maximum
 * sizes are both five and the queue is an unbounded LinkedBlockingQueue, so the pool never grows
 * beyond five threads and surplus tasks wait in the queue. A submit is normally refused only after
 * shutdown.
 */
package com.fendatro.advert.core.threadexcutor;

import com.fendatro.sdk.log.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WzAdvertExecutor  extends ThreadPoolExecutor {

    private static final int corePoolSize = 5;

    private static final int maximumPoolSize = 5;

    private static final int capacity = 2;

    /**
     * Keep-alive applies only to threads above the core size. With core equal to maximum there are
     * none, so this zero never ends an idle thread.
     */
    private static final long keepAliveTime =0;

    private static final TimeUnit unit = TimeUnit.SECONDS;


    /**
     * volatile lets the double-checked locking in getExecutor() publish a fully built pool to
     * other threads.
     */
    private static volatile WzAdvertExecutor executor;

    /**
     * The outer null check skips the lock once the pool exists. The inner one stops two racing
     * first callers from each building a pool.
     */
    public static WzAdvertExecutor getExecutor(){
        if (executor == null) {
            synchronized (WzAdvertExecutor.class) {
                if (executor == null) {
                    executor = new WzAdvertExecutor(
                            corePoolSize,
                            maximumPoolSize,
                            keepAliveTime,
                            unit,
                            new LinkedBlockingQueue<Runnable>(),
                            new WzAdvertThreadFactory(),
                            // rejected tasks are only logged, not thrown
                            new AbortPolicy()
                                 {
                                     @Override
                                     public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                                         Log.e("Task " + r.toString() +
                                                 " rejected by " + e.toString());
                                     }
                                 }

                    );
                }
            }
        }
        return executor;
    }


    public WzAdvertExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }
}
