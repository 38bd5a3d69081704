/*
 * Sets the dialog's selection to 2, calls clearSelection and marks option2Button selected, then
 * dismisses and reports 2 through NativeClass.OnNativeSelectPay.
 */
package com.Callalin.DunfightENGF1;

import android.view.View;

final class PurchaseOption2Listener implements View.OnClickListener {
	
	final PayOptionDialog dialog;
	
	PurchaseOption2Listener(PayOptionDialog pDialog) {
	    dialog = pDialog;
    }
    
	@Override
	public final void onClick(View paramView) {
    	dialog.selectedOption = 2;
    	dialog.clearSelection();
    	dialog.option2Button.setSelected(true);
    	dialog.dismiss();
    	NativeClass.OnNativeSelectPay(dialog.selectedOption);
    }
}
