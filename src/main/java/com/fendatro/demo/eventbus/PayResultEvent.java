package com.fendatro.demo.eventbus;

/**
 * The result of a payment: 10 success, 11 failure, 33 cancelled.
 */
public class PayResultEvent {

    private int code;
    private String msg;

    public PayResultEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
