package com.fendatro.media.net.exception;

/**
 * Checked base for request failures; userException separates business errors from internal ones.
 */
public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to false until a subclass or caller sets it.
	 */
	private boolean userException;

	/**
	 * 用户类（业务类）异常或者内部异常
	 *
	 * @return
	 */
	public boolean isUserException() {
		return userException;
	}

	public void setUserException(boolean userException) {
		this.userException = userException;
	}

	/**
	 * Constructs a new {@code BaseException} that includes the current stack
	 * trace.
	 */
	public BaseException() {
	}

	/**
	 * Constructs a new {@code BaseException} with the current stack trace and
	 * the specified detail message.
	 *
	 * @param detailMessage
	 *            the detail message for this exception.
	 */
	public BaseException(String detailMessage, Throwable throwable) {
		// Keeps the cause so the original stack trace is reported with this one.
		super(detailMessage, throwable);
	}

	/**
	 * Constructs a new {@code BaseException} with the current stack trace and
	 * the specified detail message.
	 *
	 * @param detailMessage
	 *            the detail message for this exception.
	 */
	public BaseException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Constructs a new {@code BaseException} with the current stack trace and
	 * the specified cause.
	 *
	 * @param throwable
	 *            the cause of this exception.
	 */
	public BaseException(Throwable throwable) {
		super(throwable);
	}
}
