package com.fendatro.advert.common.sdk;

/**
 * Lazy holder: create() makes the instance with of() on first use and returns that one after.
 */
public abstract class Singleton<T> {

    private volatile T instance;

    public abstract T of();

    public T create() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = of();
                }
            }
        }
        return instance;
    }
}
