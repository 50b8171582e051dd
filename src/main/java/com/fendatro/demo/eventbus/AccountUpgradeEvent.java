package com.fendatro.demo.eventbus;

/**
 * An account upgrade succeeded, under the new user name.
 */
public class AccountUpgradeEvent {

    private String uname;

    public AccountUpgradeEvent(String uname) {
        this.uname = uname;
    }
}
