package com.fendatro.demo.eventbus;

/**
 * The real-name state changed.
 */
public class AuthenticationEvent {
}
