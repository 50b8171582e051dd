package com.fendatro.demo.eventbus;

/**
 * Sent to LoginDialog: code 1 closes it, code 2 switches it to the phone login page.
 */
public class LoginEvent {

    private int code;

    public LoginEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
