package com.fendatro.sdk.utils;

/**
 * Click guards: isFastClick tells a click that came too soon after the last one; isTenClick
 * tells the tenth of a run of quick clicks (each within a second of the one before).
 */
public class IsFastClickUtils {

    private static final long TEN_CLICK_GAP = 1000;
    private static final int TEN_CLICK_COUNT = 10;

    private static long lastClickTime;
    private static long lastTenClickTime;
    private static int tenClickCount;

    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < intervalMillis;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    public static synchronized boolean isTenClick() {
        long now = System.currentTimeMillis();
        if (now - lastTenClickTime > TEN_CLICK_GAP) {
            tenClickCount = 0;
        }
        lastTenClickTime = now;
        tenClickCount++;
        return tenClickCount >= TEN_CLICK_COUNT;
    }

    public static synchronized void resetTenClick() {
        tenClickCount = 0;
        lastTenClickTime = 0;
    }
}
