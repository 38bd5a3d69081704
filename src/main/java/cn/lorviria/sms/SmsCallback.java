package cn.lorviria.sms;

/**
 * Every callback gets the charge point (toolkey) of the order, and onResultWithCode also gets a numeric result code.
 */
public abstract interface SmsCallback {
	
	public abstract void onError(String toolkey);

	public abstract void onResult(String toolkey);
	
	public abstract void onResultWithCode(String toolkey, int resultcode);
}
