package com.fendatro.thread;

/**
 * Holds the message red-dot state of the float ball. UserCenterDialog clears it when the user
 * opens the messages; FloatView sets it from RedDotInFloatViewEvent and reads it when it opens the
 * user centre.
 */
public class FloatViewExecutor {

    private static volatile boolean maxIdState;

    public static void setMaxIdState(boolean state) {
        maxIdState = state;
    }

    public static boolean isMaxIdState() {
        return maxIdState;
    }
}
