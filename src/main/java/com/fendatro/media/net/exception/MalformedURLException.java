package com.fendatro.media.net.exception;

/**
 * Unchecked exception for bad URLs, separate from the checked java.net class of the same name.
 */
public class MalformedURLException extends RuntimeException {

	private static final long serialVersionUID = -6578270022525782986L;

	public MalformedURLException(Exception e) {
		super(e);
	}

	public MalformedURLException(String msg){
		super(msg);
	}
}
