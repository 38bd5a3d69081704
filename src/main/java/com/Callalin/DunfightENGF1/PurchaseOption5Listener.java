/*
 * Sets the dialog's selection to 5, calls clearSelection and marks option5Button selected, then
 * dismisses and reports 5 through NativeClass.OnNativeSelectPay.
 */
package com.Callalin.DunfightENGF1;

import android.view.View;

final class PurchaseOption5Listener implements View.OnClickListener {
	
	final PayOptionDialog dialog;
	
	PurchaseOption5Listener(PayOptionDialog pDialog) {
	    dialog = pDialog;
    }
    
	@Override
	public final void onClick(View paramView) {
    	dialog.selectedOption = 5;
    	dialog.clearSelection();
    	dialog.option5Button.setSelected(true);
    	dialog.dismiss();
    	NativeClass.OnNativeSelectPay(dialog.selectedOption);
    }
}
