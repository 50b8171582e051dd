/*
 * Keeps one process-wide list of ad-display observers with no duplicates. Adding and removing lock
 * the instance. notifySuccess and notifyFail call each observer on the caller's thread, from a
 * copy taken under the lock but outside it.
 */
package lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the observers how the ad screen ended: shown to its close, or failed.
 */
public class WzAdvertLifeCycle {
    private static final WzAdvertLifeCycle instance = new WzAdvertLifeCycle();
    private final List<WzAdvertShowListener> observers = new ArrayList<>();

    public static WzAdvertLifeCycle provide() {
        return instance;
    }

    public synchronized void addObserver(WzAdvertShowListener listener) {
        // contains uses equals, so an observer added twice is told once and is removed with one
        // call.
        if (!observers.contains(listener)) {
            observers.add(listener);
        }
    }

    public synchronized void removeObserver(WzAdvertShowListener listener) {
        observers.remove(listener);
    }

    public void notifySuccess() {
        for (WzAdvertShowListener listener : snapshot()) {
            listener.onShowSuccess();
        }
    }

    public void notifyFail(int errorCode, String errorMsg) {
        // An observer added during a notification is not told this time.
        for (WzAdvertShowListener listener : snapshot()) {
            listener.onShowFail(errorCode, errorMsg);
        }
    }

    // Observers remove themselves while being told, so tell a copy.
    private synchronized List<WzAdvertShowListener> snapshot() {
        return new ArrayList<>(observers);
    }

    public interface WzAdvertShowListener {
        void onShowSuccess();

        void onShowFail(int errorCode, String errorMsg);
    }
}
