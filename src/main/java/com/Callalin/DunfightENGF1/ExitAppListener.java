/*
 * A dialog button handler that finishes ItarosActivity and then ends the whole process with
 * System.exit(0), ignoring which button it gets.
 */
package com.Callalin.DunfightENGF1;

import android.content.DialogInterface;

final class ExitAppListener implements DialogInterface.OnClickListener {
	
	final ItarosActivity activity;
	
	ExitAppListener(ItarosActivity pActivity) {
	    activity = pActivity;
    }
    
	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    	activity.finish();
    	System.exit(0);
    }
}
