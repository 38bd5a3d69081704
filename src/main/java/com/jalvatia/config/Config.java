/*
 * Holds fixed version and service base-URL constants, a retry limit and a mutable debug flag.
 */
package com.jalvatia.config;

public final class Config {

	public static final String VERSION = "2.1.1";
	public static final String MGA_BASE_URL = "http://mga.api.market.example/mrg/";
	public static final String JALVATIA_BASE_URL = "http://atm.adnet.example/";
	public static final String SWITCHING_BASE_URL = "http://switching.atm.adnet.example/v1/";

	public static final int RETRY_LIMIT = 10;

	/**
	 * Not final, so it can be switched at runtime.
	 */
	public static boolean DEBUG = false;

}
