package com.fendatro.demo.eventbus;

/**
 * Whether the customer service red dot shows.
 */
public class CustomRedDotEvent {

    private boolean redDot;

    public CustomRedDotEvent(boolean redDot) {
        this.redDot = redDot;
    }

    public boolean isRedDot() {
        return redDot;
    }
}
