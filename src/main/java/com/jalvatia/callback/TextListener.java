package com.jalvatia.callback;

import com.jalvatia.error.ErrorCodeException;

/**
 * interface to response after data request.
 */

public interface TextListener {
	/**
	 * @param result the response text.
	 */
	public void onText(final String result);

	/**
	 * @param exception a <code>ErrorCodeException</code> instance.
	 */
	public void onError(final ErrorCodeException exception);
}
