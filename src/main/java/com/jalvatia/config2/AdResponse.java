/*
 * Turns an ad server reply into flags, layout strings, counts, an array of AdData entries and an
 * optional AdActionControl, and exposes them through getters. The reply is either a bare code ("0"
 * or "-1") or a JSON object. parse fills the fields in place, so the getters only mean something
 * after parse has run. A later parse overwrites only the fields it reaches. Both kinds of child
 * object keep a reference back to this response.
 */
package com.jalvatia.config2;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdResponse extends ResponseParser
{
  public static final String DEFAULT_POS = "0,0";
  public static final String DEFAULT_SIZE = "0*0";

  private boolean success;
  private int errorCode;
  private int version;
  private String position; //-- Format: "0,0"
  private String size; //-- Default: "0*0"
  private int fullScreen;
  private int videoBufferFlag;
  private int itemCount;
  private String domain;
  private String sbdFlag;
  private int otherSdks;
  private AdActionControl actionControl;
  private AdData[] adDatas;
  
  
  private void setVersion(int version) {
		this.version = version;
	}

  private void setActionControl(AdActionControl actionControl) {
		this.actionControl = actionControl;
	}

  private void setSuccess(boolean success) {
    this.success = success;
  }

  private void setAdDatas(AdData[] adDatas)
  {
    this.adDatas = adDatas;
  }

  private void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  private void setPosition(String position)
  {
    this.position = position;
  }

  private void setItemCount(int itemCount)
  {
    this.itemCount = itemCount;
  }

  private void setSize(String size)
  {
    this.size = size;
  }

  private void setFullScreen(int fullScreen)
  {
    this.fullScreen = fullScreen;
  }

  private void setDomain(String domain)
  {
    this.domain = domain;
  }

  private void setVideoBufferFlag(int videoBufferFlag)
  {
    this.videoBufferFlag = videoBufferFlag;
  }

  private void setSbdFlag(String sbdFlag)
  {
    this.sbdFlag = sbdFlag;
  }

  private void setOtherSdks(int otherSdks)
  {
    this.otherSdks = otherSdks;
  }

  private int getVersion() {
		return version;
	}

  private String getPosition()
  {
    return this.position;
  }

  private int getVideoBufferFlag()
  {
    return this.videoBufferFlag;
  }

  private String getSbdFlag()
  {
    return this.sbdFlag;
  }

  @Override
  public final void parse(String result)
  {
    // A null or empty reply changes no field, so isSuccess keeps its earlier value, which is false
    // on a new object.
    if (!TextUtils.isEmpty(result)){
      // A bare "0" or "-1" is not JSON. It is taken as a failure whose error code is that number:
      // "-1" gives errorCode -1, "0" gives 0, and no other field changes.
      if (("0".equals(result)) || ("-1".equals(result)))
      {
        this.success = false;
        this.errorCode = Integer.parseInt(result);
      } else {
        try {
          JSONObject root = new JSONObject(result);
          // Each missing key falls back to a default: failure, error -1, version 1, position
          // "0,0", size "0*0", and zero or an empty string for the rest.
          this.success = root.optBoolean("result", false);
          this.errorCode = root.optInt("err", -1);
          this.version = root.optInt("ver", 1);
          this.position = root.optString("pos", DEFAULT_POS);
          this.size = root.optString("size", DEFAULT_SIZE);
          this.fullScreen = root.optInt("fullscr", 0);
          this.videoBufferFlag = root.optInt("vbf", 0);

          this.domain = root.optString("domain", "");
          this.otherSdks = root.optInt("other-sdks", 0);

          this.sbdFlag = root.optString("sbd", "");

          this.itemCount = root.optInt("items", 0);
          // adDatas is replaced only when "datas" is a non-empty array. Otherwise it keeps an
          // earlier array or stays null, so callers of getAdDatas must handle null.
          JSONArray ads = root.optJSONArray("datas");
          if (ads != null) {
            int len = ads.length();
            if (len > 0) {
              this.adDatas = new AdData[len];
              for (int i = 0; i < len; i++) {
                // getJSONObject throws when an element is not an object, which jumps to the catch
                // below with adDatas only partly filled.
                this.adDatas[i] = new AdData(this, ads.getJSONObject(i));
              }
            }
          }

          // When the key is absent, actionControl keeps its earlier value or stays null, so
          // getActionControl can return null.
          JSONObject actCtrl = root.optJSONObject("ad-act-ctrl");
          if (actCtrl != null)
            this.actionControl = new AdActionControl(this, actCtrl);
        }
        catch (JSONException e) {
          // On malformed JSON the response is marked failed with error code -1; other fields set
          // before the failure keep their new values and the rest keep their earlier ones.
          e.printStackTrace();
          this.success = false;
          this.errorCode = -1;
        }
      }
    }
  }
  
  public final boolean isSuccess() {
		return success;
	}

  public final int getErrorCode() {
		return errorCode;
	}

  public final int getItemCount() {
		return itemCount;
	}

  public final String getSize()
  {
    return this.size;
  }

  public final int getFullScreen()
  {
    return this.fullScreen;
  }

  public final String getDomain()
  {
    return this.domain;
  }

  public final int getOtherSdks()
  {
    return this.otherSdks;
  }

  /**
   * Returns the array this response holds, so a caller that changes its elements changes what this
   * response reports.
   */
  public final AdData[] getAdDatas() {
	return adDatas;
}

  public final AdActionControl getActionControl() {
		return actionControl;
	}
}
