/*
 * Keeps, in one process-wide instance, the Application, the ReportAssemble settings and one daemon
 * scheduled worker thread. init fills all three, and until it runs every getter returns null.
 * isInitEd reports whether settings are present.
 */
package com.fendatro.reporter;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Holds what Reporter runs with: the Application, the ReportAssemble settings and the one worker
 * thread every send and timer runs on.
 */
public class TaskMaker {

    public interface InitCallback {
        void onSuccess();
    }

    /**
     * Created eagerly when the class loads, so getInstance needs no lock or null check.
     */
    private static final TaskMaker instance = new TaskMaker();

    /**
     * Volatile so that a thread other than the one that ran init, such as the worker, sees the
     * values init wrote.
     */
    private volatile Application application;
    private volatile ReportAssemble reportAssemble;
    private ScheduledExecutorService executor;

    public static TaskMaker getInstance() {
        return instance;
    }

    /**
     * A second init keeps the worker and takes the new settings.
     */
    synchronized void init(Context context, ReportAssemble assemble, InitCallback callback) {
        application = (Application) context.getApplicationContext();
        reportAssemble = assemble;
        // Only the first init creates the worker. Later calls replace the Application and settings
        // but keep the same thread and its queued tasks.
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "fendatro-reporter");
                    // A daemon thread does not keep the process's JVM from exiting.
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        // The callback runs synchronously on the caller's thread, while the lock is still held.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isInitEd() {
        // Only the settings are checked, so init with a null assemble leaves this false even
        // though the worker exists.
        return reportAssemble != null;
    }

    public Application getApplication() {
        return application;
    }

    public ReportAssemble getReportAssemble() {
        return reportAssemble;
    }

    ScheduledExecutorService getExecutor() {
        return executor;
    }
}
