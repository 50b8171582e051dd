/*
 * Checked timeout exception that carries no message or cause.
 */
package com.fendatro.media.net.exception;

public class TimeoutException extends Exception{
}
