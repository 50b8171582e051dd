/*
 * Unchecked exception for JSON serialisation failures that wraps a cause or carries a message.
 */
package com.fendatro.media.net.exception;

public class JsonSeriallizeException extends RuntimeException {

	private static final long serialVersionUID = -4581861165527558640L;

	public JsonSeriallizeException(Exception e) {
		super(e);
	}

	public JsonSeriallizeException(String msg){
		super(msg);
	}
}
