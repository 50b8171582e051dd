package com.fendatro.demo.eventbus;

/**
 * The row picked in the pay record date list.
 */
public class EventInt {

    private int position;

    public EventInt(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
