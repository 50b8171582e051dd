package com.fendatro.demo.eventbus;

/**
 * The account changed: the user centre and account page close.
 */
public class AccountChangeEvent {
}
