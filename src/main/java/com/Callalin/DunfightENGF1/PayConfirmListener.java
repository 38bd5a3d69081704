/*
 * Dismisses the dialog, then passes its current selectedOption to NativeClass.OnNativeSelectPay,
 * so whichever option was set earlier is the one reported.
 */
package com.Callalin.DunfightENGF1;

import android.view.View;

final class PayConfirmListener implements View.OnClickListener {
	
	final PayOptionDialog dialog;
	
	PayConfirmListener(PayOptionDialog pDialog) {
	    dialog = pDialog;
    }
   
	@Override
	public final void onClick(View paramView) {
		dialog.dismiss();    
		NativeClass.OnNativeSelectPay(dialog.selectedOption);
    }
}
