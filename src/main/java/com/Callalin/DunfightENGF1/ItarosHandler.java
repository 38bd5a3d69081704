/*
 * Routes install-result messages to the given ItarosActivity on this handler's thread: success
 * calls Create, failure shows the error dialog, and any other what code is ignored.
 */
package com.Callalin.DunfightENGF1;

import android.os.Handler;
import android.os.Message;

final class ItarosHandler extends Handler {
	
	final ItarosActivity	activity;
	
	ItarosHandler(ItarosActivity pActivity) {
		activity = pActivity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case ItarosActivity.HANDLER_INSTALL_SUCCESS:
				activity.Create();
				break;
			case ItarosActivity.HANDLER_INSTALL_FAILED:
				activity.showDialog(ItarosActivity.DIALOG_ERROR_BOX);
				break;
		}
		
	}
}
