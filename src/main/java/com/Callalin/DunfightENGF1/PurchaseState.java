/*
 * Purchase states by position; fromOrdinal turns any index outside 0..2 into CANCELED instead of
 * throwing.
 */
package com.Callalin.DunfightENGF1;

public enum PurchaseState {
	
	PURCHASED, CANCELED, REFUNDED;
	
	public static PurchaseState fromOrdinal(int paramInt) {
		PurchaseState[] arrayPurchaseState = values();
		if (paramInt < 0 || paramInt >= arrayPurchaseState.length) {
			return CANCELED;
		}
		return arrayPurchaseState[paramInt];
	}
};
