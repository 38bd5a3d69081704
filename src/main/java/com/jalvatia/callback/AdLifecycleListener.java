/*
 * Callbacks for an ad's lifecycle, reporting when it is shown, clicked or closed, or when loading
 * fails.
 */
package com.jalvatia.callback;

import com.jalvatia.error.ErrorCodeException;

public interface AdLifecycleListener {
	
	/**
	 * 广告展示
	 */
	public void onAdShown();
	
	/**
	 * 广告加载失败
	 */
	public void onAdFailed(final ErrorCodeException exception);
	
	/**
	 * 广告点击
	 */
	public void onAdClicked();
	
	/**
	 * 广告关闭
	 */
	public void onAdClosed();
	
	
}
