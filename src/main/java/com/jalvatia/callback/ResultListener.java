package com.jalvatia.callback;

import com.jalvatia.config2.ResponseParser;
import com.jalvatia.error.ErrorCodeException;

/**
 * <p>callback for data request.</p>
 */

public interface ResultListener {
	/**
	 * @param result a <code>ResponseParser</code> instance.
	 */
	public void onResult(final ResponseParser result);

	/**
	 * @param exception a <code>ErrorCodeException</code> instance.
	 */
	public void onError(final ErrorCodeException exception);
	
}
