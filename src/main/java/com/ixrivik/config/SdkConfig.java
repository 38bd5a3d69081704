/*
 * Holds the SDK's shared static settings: integer result codes grouped by hundreds, a service
 * address, a code-to-message table, and configuration strings. Every field is static, so all
 * callers in the process read and write one copy. initMessages must run before getMessage can
 * return any text, because the table starts empty.
 */
package com.ixrivik.config;

import java.util.HashMap;

public final class SdkConfig {

	public static final int CODE_SUCCESS = 0;       //校验成功
	
	public static final int CODE_CP_ID_MISSING = 101;      //未配置CPID
	public static final int CODE_APP_ID_MISSING = 102;     //未配置APPID
	public static final int CODE_FID_MISSING = 103;        //未配置fid
	public static final int CODE_POINT_ID_EMPTY = 104;     //计费点ID为空
	public static final int CODE_IMSI_MISSING = 105;       //未获取到IMSI
	public static final int CODE_PARAM_ERROR = 106;        //参数错误
	
	public static final int CODE_APP_ID_REQUIRED = 201;    //需要指定AppId
	public static final int CODE_READ_PHONE_STATE_PERMISSION_MISSING = 202;
	public static final int CODE_INTERNET_PERMISSION_MISSING = 203;
	public static final int CODE_NETWORK_STATE_PERMISSION_MISSING = 204;

	public static final int CODE_NETWORK_TIMEOUT = 301;    //网络超时
	public static final int CODE_CONNECTED_INVALID_COPYRIGHT = 302;	//联网成功，但版权校验失败
	public static final int CODE_NETWORK_ERROR = 303;	//网络异常
	public static final int CODE_EMPTY_RESPONSE = 304;	//空异常
	public static final int CODE_CONNECT_TIMEOUT = 305;	//网络连接超时
	
	public static final int CODE_SERVER_ERROR = 999;	//服务端校验失败
	
	public static final int CODE_WO_LOGIN_FAILED = 401;    //沃帐号登录失败
	public static final int CODE_ALIPAY_VERIFY_FAILED = 402;   //支付宝验签失败
	
	/**
	 * initMessages gives 501 no text, so looking it up returns null.
	 */
	public static final int CODE_SEND_COMMAND_ERROR = 501;
	public static final int CODE_SEND_COMMAND_TOO_LONG = 502;	//发送指令过长

	/**
	 * The address ends with '?' so query parameters can be appended directly; it is public and not
	 * final, so any caller can replace it.
	 */
	public static String SERVICE_URL = "http://203.0.113.10:9008/servicedata.do?";

	//版权校验结果通知消息
	public static HashMap MESSAGES = new HashMap();
	
	
	
	/**
	 * Looks up the text for a code in MESSAGES, whose keys are Integer boxes of the codes above.
	 * An unknown code, or a call made before initMessages, yields null. The fallback text is used
	 * only if MESSAGES has been set to null.
	 */
	private static String getMessage(Integer code)
	{
		return MESSAGES !=null ? (String)MESSAGES.get(code) : "未知错误";
	}
	
	/**
	 * Fills MESSAGES with one text per code; calling it again just overwrites the same entries
	 * with equal values.
	 */
	public static void initMessages()
	{
		MESSAGES.put(new Integer(CODE_SUCCESS), "版权校验成功");
		MESSAGES.put(new Integer(CODE_CP_ID_MISSING), "请配置cpId");
		MESSAGES.put(new Integer(CODE_APP_ID_MISSING), "请配置AppId");
		MESSAGES.put(new Integer(CODE_FID_MISSING), "请配置fid");
		MESSAGES.put(new Integer(CODE_POINT_ID_EMPTY), "计费点ID为空");
		MESSAGES.put(new Integer(CODE_IMSI_MISSING), "未获取到IMSI");
		MESSAGES.put(new Integer(CODE_PARAM_ERROR), "参数异常");
		
		MESSAGES.put(new Integer(CODE_APP_ID_REQUIRED), "需要配置应用ID");
		MESSAGES.put(new Integer(CODE_READ_PHONE_STATE_PERMISSION_MISSING), "需要配置android.permission.READ_PHONE_STATE权限");
		MESSAGES.put(new Integer(CODE_INTERNET_PERMISSION_MISSING), "需要配置android.permission.INTERNET权限");
		MESSAGES.put(new Integer(CODE_NETWORK_STATE_PERMISSION_MISSING), "需要配置android.permission.ACCESS_NETWORK_STATE权限");
		
		MESSAGES.put(new Integer(CODE_NETWORK_TIMEOUT), "网络超时");
		MESSAGES.put(new Integer(CODE_CONNECTED_INVALID_COPYRIGHT), "联网成功，但版权校验非法");
		MESSAGES.put(new Integer(CODE_SERVER_ERROR), "服务端校验失败");
		MESSAGES.put(new Integer(CODE_NETWORK_ERROR), "网络异常,请检查网络");
		MESSAGES.put(new Integer(CODE_EMPTY_RESPONSE), "空异常");
		MESSAGES.put(new Integer(CODE_CONNECT_TIMEOUT), "网络连接超时");
		
		MESSAGES.put(new Integer(CODE_WO_LOGIN_FAILED), "沃帐号登录失败");
		MESSAGES.put(new Integer(CODE_ALIPAY_VERIFY_FAILED), "支付宝验签失败");
		
		MESSAGES.put(new Integer(CODE_SEND_COMMAND_TOO_LONG), "发送指令过长");
	}
	
	/**
	 * These strings start as empty strings rather than null, so reading one before it is set gives
	 * "".
	 */
	private static String cpId = "";

	private static String appId = "";
	private static String fid = "";
	private static String pointId = "";
	private static String imsi = "";
	private static String channelId = "";
	private static String productId = "";
	private static String token = "";
	private static String sessionKey = "";
	private static String orderId = "";
	
	/**
	 * Starts false and changes only through setCopyrightVerified.
	 */
	private static boolean copyrightVerified = false;
	public static final String SUBS_TAG = "Subs123";

	/**
	 * The public setters store the value as given, with no check for null or empty; each matching
	 * getter returns whatever was last set.
	 */
	public static void setCpId(String c)
	{
		cpId = c;
	}

	public static String getCpId()
	{
		return cpId;
	}

	public static void setAppId(String a)
	{
		appId = a;
	}

	public static String getAppId()
	{
		return appId;
	}

	public static void setFid(String f)
	{
		fid = f;
	}

	public static String getFid()
	{
		return fid;
	}

	public static void setPointId(String p)
	{
		pointId = p;
	}

	public static String getPointId()
	{
		return pointId;
	}

	private static void setImsi(String i)
	{
		imsi = i;
	}

	private static String getImsi()
	{
		return imsi;
	}

	private static void setChannelId(String channel)
	{
		channelId = channel;
	}

	private static String getChannelId()
	{
		return channelId;
	}

	private static void setProductId(String id)
	{
		productId = id;
	}

	private static String getProductId()
	{
		return productId;
	}

	private static void setToken(String t)
	{
		token = t;
	}

	private static String getToken()
	{
		return token;
	}

	private static void setSessionKey(String s)
	{
		sessionKey = s;
	}

	private static String getSessionKey()
	{
		return sessionKey;
	}

	private static void setOrderId(String o)
	{
		orderId = o;
	}

	private static String getOrderId()
	{
		return orderId;
	}

	private static void setCopyrightVerified(boolean v)
	{
		copyrightVerified = v;
	}

	private static boolean isCopyrightVerified()
	{
		return copyrightVerified;
	}

	private static String getSubsTag()
	{
		return SUBS_TAG;
	}

}
