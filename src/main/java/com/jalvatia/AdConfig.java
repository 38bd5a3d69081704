/*
 * Holds the ad display settings: a default set built with no arguments, or values parsed from a
 * JSON object where each missing key falls back to a default and both size ratios are capped at 1.
 * The manager reads the switch and ratios from it and refuses to build ads while the switch reads
 * 0.
 */
package com.jalvatia;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdConfig {

	private static final String KEY_SCREEN = "screen";

	private static final String KEY_SWITCH = "switch";

	private static final String KEY_SIZETPL = "sizetpl";

	private static final String KEY_NEWCON = "newcon";

	private static final String KEY_FULL = "full";

	private static final String KEY_FULLTPL = "fulltpl";

	private static final String KEY_FULLSCREEN = "fullscreen";
	
	private String rawConfig;

	private int screenType;

	private int switchEnabled;

	private double sizeRatio;

	private int newConnection;

	private int fullScreenEnabled;

	private double fullScreenRatio;

	private int fullScreenMode;

	/**
	 * Defaults used before the server's settings arrive; the switch starts at 0, so ads are
	 * refused until a parsed config replaces this one.
	 */
	public AdConfig() {
		screenType = 2;
		switchEnabled = 0;
		sizeRatio = 0.9;
		newConnection = 0;
		fullScreenEnabled = 0;
		fullScreenRatio = 0.9;
		fullScreenMode = 1;
	}

	/**
	 * A missing key takes its default, but text that is not a JSON object throws before any field
	 * is set, leaving every field at zero, including the switch, so ads are refused.
	 */
	public AdConfig(final String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			screenType = jsonObject.optInt(KEY_SCREEN, 2);
			switchEnabled = jsonObject.optInt(KEY_SWITCH, 1);
			sizeRatio = jsonObject.optDouble(KEY_SIZETPL, 0.9);
			// Example: a sizetpl of 1.2 becomes 1; values at or below 1 pass unchanged.
			if (sizeRatio > 1) {
				sizeRatio = 1;
			}
			newConnection = jsonObject.optInt(KEY_NEWCON, 0);
			fullScreenEnabled = jsonObject.optInt(KEY_FULL, 0);
			fullScreenRatio = jsonObject.optDouble(KEY_FULLTPL, 0.9);
			if (fullScreenRatio > 1) {
				fullScreenRatio = 1;
			}
			fullScreenMode = jsonObject.optInt(KEY_FULLSCREEN, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private int getScreenType() {
		return screenType;
	}

	private String getRawConfig() {
		return rawConfig;
	}

	/**
	 * rawConfig is not assigned by either constructor, so this returns false for any instance
	 * built here.
	 */
	public final boolean hasConfig() {
		return !TextUtils.isEmpty(rawConfig);
	}

	public final int getSwitchEnabled() {
		return switchEnabled;
	}

	public final double getSizeRatio() {
		return sizeRatio;
	}

	public final int getNewConnection() {
		return newConnection;
	}

	public final void resetNewConnection(){
		newConnection = 0;
	}

	public final int getFullScreenEnabled() {
		return fullScreenEnabled;
	}

	public final double getFullScreenRatio() {
		return fullScreenRatio;
	}

	private int getFullScreenMode() {
		return fullScreenMode;
	}

}
