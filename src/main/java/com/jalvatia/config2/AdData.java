/*
 * Holds one element of the "datas" array of an ad reply by copying four string fields out of its
 * JSON object. AdResponse.parse creates one per array element and passes itself as owner, and only
 * the body can be read from outside.
 */
package com.jalvatia.config2;

import org.json.JSONObject;

public final class AdData
{
  final AdResponse adConfig;
  private String type;
  private String body;
  private String surl;
  private String pturl;

  private AdData(AdResponse adConfig)
  {
    this.adConfig = adConfig;
  }

  public AdData(AdResponse adConfig, JSONObject root) {
    this.adConfig = adConfig;
    // A missing key becomes an empty string, so no field is null once this constructor finishes.
    this.type = root.optString("type", "");
    this.body = root.optString("body", "");
    this.surl = root.optString("surl", "");
    this.pturl = root.optString("pturl", "");
  }

  private void setType(String type) {
    this.type = type;
  }

  private String getType() {
    return this.type;
  }

  private void setBody(String body) {
    this.body = body;
  }

  private String getSurl() {
    return this.surl;
  }

  private void setSurl(String surl) {
    this.surl = surl;
  }

  private String getPturl() {
    return this.pturl;
  }

  private void setPturl(String pturl) {
    this.pturl = pturl;
  }
  
  
  public final String getBody() {
	return body;
  }
}
