package com.fendatro.demo.eventbus;

/**
 * The account page asks the user centre to close and log out.
 */
public class AccountChangeLogoutEvent {
}
