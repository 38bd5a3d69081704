/*
 * Mutable static that stays null until it is assigned, so read it only after that.
 */
package com.selvalin.bridge;

/**
 * SDK 的缓存目录（可写），PaymentManager.init 设为宿主应用的缓存目录
 */
public final class StorageConfig {

	public static String cachePath;

	private StorageConfig() {
	}
}
