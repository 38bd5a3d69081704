/*
 * Background job that sends one request, parses a non-empty reply into an AdResponse and reports
 * it to a result listener; an empty reply or a transport error becomes onError. Callbacks run on
 * the executor's worker thread.
 */
package com.jalvatia;

import android.text.TextUtils;

import com.jalvatia.callback.ResultListener;
import com.jalvatia.error.ErrorCodeException;
import com.jalvatia.http.HttpRequester;
import com.jalvatia.config2.AdResponse;
import com.jalvatia.request.BaseRequest;
import com.jalvatia.util.Logger;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;

final class RequestTask implements Runnable {

	final JalvatiaManager manager;
	final BaseRequest request;
	final String method;
	final ResultListener callback;

	RequestTask(JalvatiaManager manager, BaseRequest request, String method, ResultListener callback) {
		this.manager = manager;
		this.request = request;
		this.method = method;
		this.callback = callback;
	}

	@Override
	public final void run() {
		String url = request.getUrl() + request.buildQueryString();

		HttpEntity body = null;
		// Only POST sends a body; if encoding it fails the request goes out without one.
		if ("POST".equals(method)) {
			try {
				body = request.getBody();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		try {
			HttpRequester httpRequester = HttpRequester.getInstance(manager.activity);
			String responseText = httpRequester.request(String.class, url, method, body);
			if (!TextUtils.isEmpty(responseText)) {
				Logger.logInfo("AdSdk", "[[response]]:" + responseText);
				AdResponse response = new AdResponse();
				response.parse(responseText);
				if (callback != null) {
					// A reply counts as failed when it is marked unsuccessful or carries a nonzero
					// code.
					if (!response.isSuccess() || response.getErrorCode() != 0){
						// A failed reply that lists other SDKs still goes to onResult, so the
						// listener must check isSuccess itself; example: success false with other
						// SDKs 2 reaches onResult.
						if (response.getOtherSdks() > 0) {
							callback.onResult(response);
						} else {
							callback.onError(new ErrorCodeException(response.getErrorCode()));
						}
					}else {
						callback.onResult(response);
					}
					
				}
			} else {
				Logger.logInfo("AdSdk", "[[response]]: null");
				// -500 stands for an empty or null reply.
				if (callback != null) {
					callback.onError(new ErrorCodeException(-500));
				}
			}
		} catch (ErrorCodeException e) {
			// The exception from HttpRequester is passed on unchanged.
			e.printStackTrace();
			if (callback != null) {
				callback.onError(e);
			}
		}
	}

}
