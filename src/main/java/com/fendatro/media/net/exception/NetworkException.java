/*
 * Checked network-failure exception built from either a wrapped cause or a message.
 */
package com.fendatro.media.net.exception;

public class NetworkException extends Exception{
	
	private static final long serialVersionUID = -8409391872402225536L;
	
	public NetworkException(Exception e) {
		super(e);
	}
	public NetworkException(String msg){
		super(msg);
	}
}
