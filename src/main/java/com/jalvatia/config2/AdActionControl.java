/*
 * Holds the request interval from the "ad-act-ctrl" object of an ad reply. AdResponse builds it
 * while parsing and passes itself in as the owner.
 */
package com.jalvatia.config2;

import org.json.JSONObject;

public final class AdActionControl
{
  final AdResponse adConfig;
  private int requestInterval;

  public AdActionControl(AdResponse adConfig, JSONObject root)
  {
    this.adConfig = adConfig;
    // A missing or non-numeric "req-interval" leaves the interval at 0.
    this.requestInterval = root.optInt("req-interval", 0);
  }

  
  private void setRequestInterval(int requestInterval) {
		this.requestInterval = requestInterval;
	}

	/**
	 * @return 广告请求间隔时间
	 */
	public final int getRequestInterval() {
		return requestInterval;
	}
}
