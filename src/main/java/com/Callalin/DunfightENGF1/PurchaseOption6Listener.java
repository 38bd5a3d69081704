/*
 * Sets the dialog's selection to 6, calls clearSelection and marks option6Button selected, then
 * dismisses and reports 6 through NativeClass.OnNativeSelectPay.
 */
package com.Callalin.DunfightENGF1;

import android.view.View;

final class PurchaseOption6Listener implements View.OnClickListener {
	
	final PayOptionDialog dialog;
	
	PurchaseOption6Listener(PayOptionDialog pDialog) {
	    dialog = pDialog;
    }
    
	@Override
	public final void onClick(View paramView) {
    	dialog.selectedOption = 6;
    	dialog.clearSelection();
    	dialog.option6Button.setSelected(true);
    	dialog.dismiss();
    	NativeClass.OnNativeSelectPay(dialog.selectedOption);
    }
}
