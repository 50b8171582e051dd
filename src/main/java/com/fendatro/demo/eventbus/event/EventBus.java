/*
 * Each registered object is stored once, with the methods found for it at register time. Register,
 * unregister and lookup hold the bus's lock. Post copies the list under that lock and delivers
 * outside it, so a handler may register or unregister during delivery without breaking the loop. A
 * main-thread method posted from another thread is queued on a lazily made main-looper handler,
 * and the active flag lets unregister cancel such queued calls.
 */
package com.fendatro.demo.eventbus.event;

import android.os.Handler;
import android.os.Looper;

import com.fendatro.sdk.log.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's event bus. A subscriber declares public methods taking one event: onEvent(E) runs on
 * the posting thread, onEventMainThread(E) on the main thread. A method receives every posted
 * event its parameter type accepts.
 */
public class EventBus {

    private static final String ON_EVENT = "onEvent";
    private static final String ON_EVENT_MAIN_THREAD = "onEventMainThread";

    private static volatile EventBus defaultInstance;

    /**
     * Subscribers are matched by identity, not equals; register's isRegistered check keeps one
     * entry per object.
     */
    private final List<Subscription> subscriptions = new ArrayList<Subscription>();
    private Handler mainHandler;

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    public synchronized void register(Object subscriber) {
        // A second register of the same object is ignored, so its methods never receive an event
        // twice.
        if (isRegistered(subscriber)) {
            Log.w("EventBus: " + subscriber.getClass().getName() + " is already registered");
            return;
        }
        List<Method> methods = findSubscriberMethods(subscriber.getClass());
        // An object with no matching method is not stored, so a later unregister of it logs "was
        // not registered".
        if (methods.isEmpty()) {
            Log.w("EventBus: " + subscriber.getClass().getName() + " has no public onEvent methods");
            return;
        }
        subscriptions.add(new Subscription(subscriber, methods));
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return find(subscriber) != null;
    }

    public synchronized void unregister(Object subscriber) {
        Subscription subscription = find(subscriber);
        if (subscription == null) {
            Log.w("EventBus: " + subscriber.getClass().getName() + " was not registered");
            return;
        }
        // Cleared before removal so that deliveries post has already queued are skipped in invoke.
        subscription.active = false;
        subscriptions.remove(subscription);
    }

    public void post(final Object event) {
        List<Subscription> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<Subscription>(subscriptions);
        }
        // Checked once per post; on the main thread every matching method of both kinds runs at
        // once, in list order.
        boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
        for (final Subscription subscription : snapshot) {
            for (final Method method : subscription.methods) {
                // Matching uses isInstance, so a method taking Object receives every event, and a
                // null event matches no method.
                if (!method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                // Posting from a worker thread runs onEvent(E) there at once but queues
                // onEventMainThread(E), which then runs after post has returned.
                if (ON_EVENT.equals(method.getName()) || onMainThread) {
                    invoke(subscription, method, event);
                } else {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            invoke(subscription, method, event);
                        }
                    });
                }
            }
        }
    }

    private void invoke(Subscription subscription, Method method, Object event) {
        // A subscriber unregistered before a queued main-thread delivery no longer gets it.
        if (!subscription.active) {
            return;
        }
        try {
            method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            // A handler's exception is logged and does not stop delivery to the remaining methods.
            Log.e("EventBus: " + method + " threw " + e.getCause());
            e.getCause().printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e("EventBus: cannot call " + method + ": " + e.getMessage());
        }
    }

    private synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            // Made on the first cross-thread delivery; the lock keeps concurrent posters from
            // making two handlers.
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private Subscription find(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                return subscription;
            }
        }
        return null;
    }

    private static List<Method> findSubscriberMethods(Class<?> subscriberClass) {
        List<Method> methods = new ArrayList<Method>();
        // getMethods lists public methods only, inherited ones included; a correctly named method
        // with no parameter or with several is skipped.
        for (Method method : subscriberClass.getMethods()) {
            String name = method.getName();
            if ((ON_EVENT.equals(name) || ON_EVENT_MAIN_THREAD.equals(name))
                    && method.getParameterTypes().length == 1) {
                // Subscribers may be inner or anonymous classes, whose public methods still need this.
                method.setAccessible(true);
                methods.add(method);
            }
        }
        return methods;
    }

    private static class Subscription {
        final Object subscriber;
        final List<Method> methods;
        /**
         * Volatile because unregister writes it under the lock while invoke reads it on the main
         * thread without the lock.
         */
        volatile boolean active = true;

        Subscription(Object subscriber, List<Method> methods) {
            this.subscriber = subscriber;
            this.methods = methods;
        }
    }
}
