/*
 * Starts either the camera or an image picker for a result on the bridge's activity.
 */
package com.selvalin.bridge;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * 选图片：第0项拍照，第1项从相册选择（数组 egame_get_pic）
 */
final class ImagePickerClickListener implements DialogInterface.OnClickListener {

	/**
	 * The two request codes let the activity's result handler tell the two sources apart.
	 */
	static final int REQUEST_CAMERA = 101;
	static final int REQUEST_GALLERY = 102;

	final JsBridge bridge;

	ImagePickerClickListener(JsBridge js) {
		bridge = js;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			bridge.activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
		} else {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			bridge.activity.startActivityForResult(intent, REQUEST_GALLERY);
		}
	}
}
