package com.fendatro.demo.eventbus;

/**
 * Whether the messages red dot shows.
 */
public class MsgRedDotEvent {

    private boolean readDot;

    public MsgRedDotEvent(boolean readDot) {
        this.readDot = readDot;
    }

    public boolean isReadDot() {
        return readDot;
    }
}
