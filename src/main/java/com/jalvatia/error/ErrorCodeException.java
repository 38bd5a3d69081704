/*
 * Checked exception that carries a numeric error code; the constants give the negative codes
 * callers can pass in.
 */
package com.jalvatia.error;

public final class ErrorCodeException extends Exception {

	public static final int ERROR_NETWORK = -300;
	public static final int ERROR_PARSE = -400;
	public static final int ERROR_TIMEOUT = -500;
	public static final int ERROR_SERVER = -600;
	public static final int ERROR_NO_FILL = -700;
	public static final int ERROR_INVALID_REQUEST = -800;
	private int errorCode;

	public ErrorCodeException(final int errorCode) {
		super();
		this.errorCode = errorCode;
	}

	public final int getErrorCode() {
		return this.errorCode;
	}

	@Override
	public final String toString() {
		// The text holds only the code. No message or cause is passed to the superclass.
		return "[PBException]  errorCode:" + this.errorCode;
	}


}
