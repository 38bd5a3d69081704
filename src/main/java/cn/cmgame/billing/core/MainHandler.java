package cn.cmgame.billing.core;

import android.os.Handler;
import android.os.Looper;

/** The billing SDK's handler: its tasks run on the main thread. */
final class MainHandler extends Handler {
	MainHandler() {
		super(Looper.getMainLooper());
	}
}
