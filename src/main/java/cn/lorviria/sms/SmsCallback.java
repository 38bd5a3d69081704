package cn.lorviria.sms;

/**
 * Every callback gets an IMSI string, and onResultWithCode also gets a numeric result code.
 */
public abstract interface SmsCallback {
	
	public abstract void onError(String imsi);

	public abstract void onResult(String imsi);
	
	public abstract void onResultWithCode(String imsi, int resultcode);
}
