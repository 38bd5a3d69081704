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
			case 1:
				activity.Create();
				break;
			case 2:
				activity.showDialog(2);
				break;
		}
		
	}
}
