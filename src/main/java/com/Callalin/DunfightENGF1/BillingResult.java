/*
 * Enumerates billing outcomes; fromOrdinal maps an integer back by position and turns any index
 * outside the declared range into RESULT_ERROR.
 */
package com.Callalin.DunfightENGF1;

public enum BillingResult {
	
	RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE, RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;
	
	public static BillingResult fromOrdinal(int paramInt) {
		BillingResult[] arrayBillingResult = values();
		// Example: both -1 and 7 fall outside 0..6 and yield RESULT_ERROR.
		if (paramInt < 0 || paramInt >= arrayBillingResult.length) {
			return RESULT_ERROR;
		}
		return arrayBillingResult[paramInt];
	}
};
