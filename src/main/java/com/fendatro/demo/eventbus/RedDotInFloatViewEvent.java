package com.fendatro.demo.eventbus;

/**
 * Whether the float ball shows its red dot, with the two dot states it comes from (either may be
 * null).
 */
public class RedDotInFloatViewEvent {

    private boolean redDot;
    private CustomRedDotEvent customRedDotEvent;
    private MsgRedDotEvent msgRedDotEvent;

    public RedDotInFloatViewEvent(boolean redDot) {
        this.redDot = redDot;
    }

    public RedDotInFloatViewEvent(boolean redDot, CustomRedDotEvent customRedDotEvent, MsgRedDotEvent msgRedDotEvent) {
        this.redDot = redDot;
        this.customRedDotEvent = customRedDotEvent;
        this.msgRedDotEvent = msgRedDotEvent;
    }
}
