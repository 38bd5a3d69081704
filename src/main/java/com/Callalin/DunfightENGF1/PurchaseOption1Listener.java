/*
 * Sets the dialog's selection to 1, calls clearSelection and marks option1Button selected, then
 * dismisses and reports 1 through NativeClass.OnNativeSelectPay.
 */
package com.Callalin.DunfightENGF1;

import android.view.View;

final class PurchaseOption1Listener implements View.OnClickListener {
	
	final PayOptionDialog dialog;
	
	PurchaseOption1Listener(PayOptionDialog pDialog) {
	    dialog = pDialog;
    }
    
	@Override
	public final void onClick(View paramView) {
    	dialog.selectedOption = 1;
    	dialog.clearSelection();
    	dialog.option1Button.setSelected(true);
    	dialog.dismiss();
    	NativeClass.OnNativeSelectPay(dialog.selectedOption);
    }
}
