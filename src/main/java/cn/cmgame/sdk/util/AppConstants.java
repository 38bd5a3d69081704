/*
 * Gathers constants shared across the SDK: result codes, service URLs, the SDK and protocol
 * version strings, HTTP method and header names, APN and network labels, and ready-made date
 * formats. Most members are final and are read in place. Three strings are mutable static fields
 * that act as process-wide settings, and any code can reassign them. The date formats are built
 * once, when the class is first loaded, through MiscUtils.createDateFormat.
 */
package cn.cmgame.sdk.util;

import java.text.DateFormat;

public class AppConstants {
	public static final int resultError = -1;
	public static final int resultSuccess = 0;
	public static final int resultCode1001 = 1001;
	public static final int resultCode1002 = 1002;

	public static final String gameUrlPl1 = "http://games.example/a/?utm=pl1";
	public static final String gameUrlPl2 = "http://games.example/a/?utm=pl2";
	public static final String gameListUrl = "http://games.example/e/action/middle/list.php?dotype=yxwj&classid=5856&qufen=bntc";
	public static final String gameUrlPl3 = "http://games.example/a/?utm=pl3";
	public static final String chargingUrl = "http://billing.example/charging";
	public static final String sdyxdtUrl = "http://games.example/gamecms/go/sdyxdt";

	public static final String sdkVersion = "2.0.0.2";

	public static final String internalHost = "10.0.0.172";

	/**
	 * Upper-case method names, spelled as the HTTP standard spells them.
	 */
	public static final String httpGet = "GET";
	public static final String httpPost = "POST";
	public static final String httpDelete = "DELETE";
	public static final String httpPut = "PUT";

	public static final String charsetUtf8 = "UTF-8";
	public static final String headerContentType = "Content-Type";
	public static final String headerContentLength = "Content-Length";

	public static final String hRetKey = "hRet";

	public static final String emagTag = "cmcc_emag";

	public static final String statusKey = "status";
	public static final String zeroString = "0";
	public static final String maskString = "@@@@@@@@@";
	public static final String protocolVersion = "1.0";
	public static final String platformAndroid = "Android";
	public static final String formatXml = "XML";

	public static final String apnCmnet = "cmnet";
	public static final String apnCmwap = "cmwap";
	public static final String networkWifi = "WiFi";
	public static final String apnInternet = "internet";
	public static final String apnWap = "wap";

	/**
	 * Unlike the constants above, these fields are not final, so they are shared process-wide
	 * state that any caller may replace.
	 */
	public static String cachedValue1 = "";
	public static String cachedValue2 = "";
	/**
	 * Starts as the apnInternet label and may be reassigned at run time.
	 */
	public static String defaultApn = apnInternet;

	/**
	 * Each format is a single static instance created when the class loads, so every caller uses
	 * the same DateFormat object.
	 */
	public static final DateFormat dateFormatDay = MiscUtils
			.createDateFormat("yyyy-MM-dd");
	public static final DateFormat dateFormatMinute = MiscUtils
			.createDateFormat("yy-MM-dd HH:mm");
	public static final DateFormat dateFormatChineseMinute = MiscUtils
			.createDateFormat("yy年M月d日HH:mm");
	public static final DateFormat dateFormatSecond = MiscUtils
			.createDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final DateFormat timeFormatHourMinute = MiscUtils
			.createDateFormat("HH:mm");
}
