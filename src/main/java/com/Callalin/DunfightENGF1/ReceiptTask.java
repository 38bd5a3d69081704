/*
 * For a completed purchase, builds a receipt string from the product id, the key and the current
 * date. It encodes the string as KSC5601 and hands it to native code with a length value; any
 * other state does nothing.
 */
package com.Callalin.DunfightENGF1;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

/**
 * Builds the purchase receipt and hands it to the native code.
 *
 */
final class ReceiptTask implements Runnable {
    private final String productId;
    private final PurchaseState state;
    private final String receipt;

    ReceiptTask(PurchaseState purchaseState, String productId, String productKey) {
        this.state = purchaseState;
        this.productId = productId;
        this.receipt = productKey;
    }

	@Override
	public final void run() {
		
		if(state == PurchaseState.PURCHASED){
			
			Calendar now = Calendar.getInstance(); 
			int year = now.get(Calendar.YEAR);
			// Calendar months start at zero, so month index 2 becomes 3 and is written as 03.
			int month = now.get(Calendar.MONTH) + 1; 
			int day = now.get(Calendar.DAY_OF_MONTH);

			StringBuffer receiptID = new StringBuffer();
			
			int PID = productId.length();
			int KEY = receipt.length();
			
			// Pads the length to four digits, so length 5 gives 0005; lengths of 10000 or more are
			// appended unpadded.
			if(PID < 10)
				receiptID.append("000");
			else if(PID < 100)
				receiptID.append("00");
			else if(PID < 1000)
				receiptID.append("0");
			receiptID.append(PID);
			
			if(KEY < 10)
				receiptID.append("000");
			else if(KEY < 100)
				receiptID.append("00");
			else if(KEY < 1000)
				receiptID.append("0");
			
			receiptID.append(KEY);
//			PID
			receiptID.append(productId);
//			KEY
			receiptID.append(receipt);
//			YMD
			receiptID.append(year);
			if(month<10)
				receiptID.append("0");
			receiptID.append(month);
			if(day<10)
				receiptID.append("0");
			receiptID.append(day);

			// Eight covers the date digits when the year has four digits; the sum counts
			// characters, not encoded bytes.
			GameFiles.state = 8 + PID + KEY;
			try {
				GameFiles.payload = receiptID.toString().getBytes("KSC5601");
				NativeClass.OnNativeBuyResultWithReceipt(0x0, GameFiles.state, GameFiles.payload);
			} catch (UnsupportedEncodingException e) {}
		}
		return;
	}
}
