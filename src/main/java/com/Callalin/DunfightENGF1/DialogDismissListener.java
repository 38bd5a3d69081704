/*
 * Click listener that only dismisses the PayOptionDialog it was built with, reporting no
 * selection.
 */
package com.Callalin.DunfightENGF1;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	final PayOptionDialog dialog;
	
	DialogDismissListener(PayOptionDialog pDialog) {
	    dialog = pDialog;
    }
	
	@Override
	public final void onClick(View paramView) {
    	dialog.dismiss();
    }
}
