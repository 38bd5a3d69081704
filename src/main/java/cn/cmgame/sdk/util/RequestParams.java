/*
 * Holds the parameter and header names used when building requests, plus the default response
 * format. Some names are final, but the rest are mutable static fields, so any code can rename a
 * key process-wide. Several names share a value: imsiKey and imsiKeyAlt, packageIdKey and
 * packageIdKey1, and channelIdKey and channelIdKey1.
 */
package cn.cmgame.sdk.util;

public final class RequestParams {
	public static String responseFormat = "XML";
	public static String apiVersionKey = "apiVersion";

	public static final String imsiKey = "imsi";
	public static String imeiKey = "imei";
	public static String imsiKeyAlt = "imsi";

	public static String gameId = "gameId";
	public static String userTokenKey = "userToken";
	public static String accountKey = "account";
	public static String passwordKey = "password";

	public static String smsNonceKey = "smsNonce";
	public static String uidKey = "uid";
	public static String loginTypeKey = "loginType";
	public static String channelIdKey = "channelId";

	public static String ubKey = "ub";
	public static String packageIdKey = "packageId";
	public static final String tokenKey = "token";
	public static final String randNumKey = "randNum";

	public static final String uAccountKey = "uAccount";
	public static final String verifyCodeKey = "VERICODE";

	public static String platformKey = "platform";
	public static String signerKey = "signer";
	public static String responseTypeKey = "response-type";

	/**
	 * piKey and piLowerKey, like deviceIdKey and dIdKey, differ only in letter case, so any
	 * case-sensitive lookup treats them as distinct keys.
	 */
	public static final String piKey = "Pi";

	public static final String isPKey = "isP";
	public static final String deviceIdKey = "dID";
	public static final String packageIdKey1 = "packageId";
	public static final String typeKey = "type";

	public static final String dIdKey = "dId";
	public static final String cpIdKey = "cpId";
	public static final String contentIdKey = "contentId";
	public static final String channelIdKey1 = "channelId";

	public static final String piLowerKey = "pi";
}
