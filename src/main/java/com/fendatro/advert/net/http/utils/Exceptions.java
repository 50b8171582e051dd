/*
 * Holds a single helper that throws IllegalArgumentException with the given message and never
 * returns.
 */
package com.fendatro.advert.net.http.utils;

public class Exceptions {

	public static void illegalArgument(String msg) {
		throw new IllegalArgumentException(msg);
	}

}
