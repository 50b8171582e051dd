package com.fendatro.demo.eventbus;

/**
 * A message was read; "0" asks the user centre to fetch the unread count again.
 */
public class RedPointShowEvent {

    private String read;

    public RedPointShowEvent(String read) {
        this.read = read;
    }

    public String getRead() {
        return read;
    }
}
