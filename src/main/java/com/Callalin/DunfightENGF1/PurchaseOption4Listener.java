/*
 * Sets the dialog's selection to 4, calls clearSelection and marks option4Button selected, then
 * dismisses and reports 4 through NativeClass.OnNativeSelectPay.
 */
package com.Callalin.DunfightENGF1;

import android.view.View;

final class PurchaseOption4Listener implements View.OnClickListener {
	
	final PayOptionDialog dialog;
	
	PurchaseOption4Listener(PayOptionDialog pDialog) {
	    dialog = pDialog;
    }
    
	@Override
	public final void onClick(View paramView) {
    	dialog.selectedOption = 4;
    	dialog.clearSelection();
    	dialog.option4Button.setSelected(true);
    	dialog.dismiss();
    	NativeClass.OnNativeSelectPay(dialog.selectedOption);
    }
}
