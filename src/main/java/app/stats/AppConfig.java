/*
 * Holds the host Activity, application ID and channel ID that StatFacade.init stores and
 * isInitialized checks for null or empty values.
 */
package app.stats;

import android.app.Activity;

/**
 * 数据统计的配置类
 *
 */
public final class AppConfig {
	// 用户的Activity实例
	public Activity activity = null;

	// 应用ID
	public String appId = "";

	// 渠道标识
	public String pathId = "";

	public AppConfig(Activity activity, String appId, String pathId) {
		this.activity = activity;
		this.appId = appId;
		this.pathId = pathId;
	}
}
