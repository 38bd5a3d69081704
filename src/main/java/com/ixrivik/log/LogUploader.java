package com.ixrivik.log;

import org.json.JSONObject;

/**
 * The log upload's parameters, and the reading of the upload server's reply (JSON {"success":true|false}).
 */
public final class LogUploader {

	// 上传参数
	private static final KeyValueStore params = new KeyValueStore();

	static KeyValueStore getParams() {
		return params;
	}

	/**
	 * @return "true" when the reply says that the upload succeeded, else "false"
	 */
	static String parseSuccess(String reply) {
		try {
			return String.valueOf(new JSONObject(reply).optBoolean("success"));
		} catch (Exception e) {
			return "false";
		}
	}
}
