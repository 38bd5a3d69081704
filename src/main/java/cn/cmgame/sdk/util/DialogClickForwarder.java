package cn.cmgame.sdk.util;

import android.content.DialogInterface;
import android.view.View;

final class DialogClickForwarder implements DialogInterface.OnClickListener {
	private final View.OnClickListener clickListener;

	DialogClickForwarder(View.OnClickListener listener) {
		clickListener = listener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (clickListener != null) {
			clickListener.onClick(null);
		}
	}
}
