/*
 * Sets the dialog's selection to 3, calls clearSelection and marks option3Button selected, then
 * dismisses and reports 3 through NativeClass.OnNativeSelectPay.
 */
package com.Callalin.DunfightENGF1;

import android.view.View;

final class PurchaseOption3Listener implements View.OnClickListener {
	
	final PayOptionDialog dialog;
	
	PurchaseOption3Listener(PayOptionDialog pDialog) {
	    dialog = pDialog;
    }
    
	@Override
	public final void onClick(View paramView) {
    	dialog.selectedOption = 3;
    	dialog.clearSelection();
    	dialog.option3Button.setSelected(true);
    	dialog.dismiss();
    	NativeClass.OnNativeSelectPay(dialog.selectedOption);
    }
}
