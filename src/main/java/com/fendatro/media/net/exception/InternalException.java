/*
 * Marks an exception as internal rather than a user or business one. Each constructor passes its
 * arguments to BaseException and then sets userException to false. The overridden Throwable
 * methods only delegate to the superclass, so they behave as BaseException does.
 */
package com.fendatro.media.net.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * 内部异常
 */
public class InternalException extends BaseException {

	public InternalException() {
		// A boolean field already starts false, so this call only restates the internal
		// classification.
		setUserException(false);
	}

	/**
	 * The cause is kept as given, so getCause returns throwable.
	 */
	public InternalException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		setUserException(false);
	}

	public InternalException(String detailMessage) {
		super(detailMessage);
		setUserException(false);
	}

	public InternalException(Throwable throwable) {
		super(throwable);
		setUserException(false);
	}

	@Override
	public Throwable fillInStackTrace() {
		return super.fillInStackTrace();
	}

	@Override
	public Throwable getCause() {
		return super.getCause();
	}

	@Override
	public String getLocalizedMessage() {
		return super.getLocalizedMessage();
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}

	@Override
	public StackTraceElement[] getStackTrace() {
		return super.getStackTrace();
	}

	@Override
	public Throwable initCause(Throwable throwable) {
		return super.initCause(throwable);
	}

	@Override
	public void printStackTrace() {
		super.printStackTrace();
	}

	@Override
	public void printStackTrace(PrintStream err) {
		super.printStackTrace(err);
	}

	@Override
	public void printStackTrace(PrintWriter err) {
		super.printStackTrace(err);
	}

	@Override
	public void setStackTrace(StackTraceElement[] trace) {
		super.setStackTrace(trace);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
