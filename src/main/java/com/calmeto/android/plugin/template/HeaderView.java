/*
 * Title bar for the pages that forwards its three tap callbacks to the owning PayModuleView: the
 * button and image taps are logged and passed to onButtonClickListener and onImageViewClick, and
 * the service tap goes to dialPhone.
 */
package com.calmeto.android.plugin.template;

import android.content.Context;

import com.calmeto.android.common.util.Logger;
import com.calmeto.android.common.view.TitleBar;

final class HeaderView extends TitleBar {

	private final PayModuleView owner;

	HeaderView(final PayModuleView owner, final Context activity,
			final String txt) {
		super(activity, txt);
		this.owner = owner;
	}

	@Override
	public final void onButtonClick() {
		Logger.log("onButtonClickLisntener");
		owner.onButtonClickListener();
	}

	@Override
	public final void onImageClick() {
		Logger.log("onImageViewClickListener");
		owner.onImageViewClick();
	}

	@Override
	public final void onServiceClick() {
		owner.dialPhone();
	}
}
