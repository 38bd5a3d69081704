package com.jalvatia.callback;

/**
 * Told when the ad configuration has been fetched again.
 */
public interface AdRefreshListener {
	public void onRefresh();
}
