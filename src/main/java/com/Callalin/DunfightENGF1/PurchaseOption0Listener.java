/*
 * Sets the dialog's selection to 0, calls clearSelection and marks option0Button selected, then
 * dismisses and reports 0 through NativeClass.OnNativeSelectPay.
 */
package com.Callalin.DunfightENGF1;

import android.view.View;

final class PurchaseOption0Listener implements View.OnClickListener {
	
	final PayOptionDialog dialog;
	
	PurchaseOption0Listener(PayOptionDialog pDialog) {
	    dialog = pDialog;
    }
    
	@Override
	public final void onClick(View paramView) {
	    dialog.selectedOption = 0;
    	dialog.clearSelection();
    	dialog.option0Button.setSelected(true);
    	dialog.dismiss();
    	NativeClass.OnNativeSelectPay(dialog.selectedOption);
    }
}
