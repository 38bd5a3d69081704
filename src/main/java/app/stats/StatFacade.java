/*
 * Static entry point that gates statistics, redeem and feedback calls behind an enable flag and a
 * configuration check, then hands them to StatReporter, RedeemCode or Feedback. init must run
 * first with an AppConfig whose Activity, appId and pathId are all set. Otherwise each gated call
 * logs an error and does nothing. The wrappers catch and print any Exception, so reporting
 * failures do not reach the caller. Debug output depends on logEnabled, and the report package
 * reads useTestServer to choose which host to contact.
 */
package app.stats;

import app.feedback.Feedback;
import app.redeem.RedeemCode;
import app.stats.report.StatReporter;

import android.util.Log;

public final class StatFacade {

	// 版本号
	private static final String VERSION_NAME = "v0.1.11";

	/**
	 * Shared configuration set by init; while it is null, isInitialized returns false.
	 */
	private static AppConfig config = null;

	// 日志标签
	private static String TAG = "PBInstance";

	// 测试开关，设为true时输出debug级别的log
	private static boolean logEnabled = false;

	// Debug测试开关，设为true时使用测试服务器验证
	private static boolean useTestServer = false;

	// 外层数据统计请求开关
	private static boolean statEnabled = true;

	// 外层兑换功能请求开关
	private static boolean redeemEnabled = true;

	// 外层反馈功能请求开关
	private static boolean feedbackEnabled = true;

	/**
	 * SDK版本号
	 */
	@SuppressWarnings("unused")
	private static String getVersion() {
		return VERSION_NAME;
	}

	public static AppConfig getConfig() {
		return config;
	}

	public static void init(AppConfig appConfig) {
		config = appConfig;
		// appConfig must not be null, because its fields are read right away for this message.
		logDebug(TAG, "init with appid : " + config.appId + " , pathID : "
				+ config.pathId);
	}

	private static boolean isInitialized() {
		// False if the config or its Activity is null, or if appId or pathId is null or empty; an
		// empty string counts as missing.
		boolean initialized = (config == null || config.activity == null
				|| config.appId == null || config.appId.length() == 0
				|| config.pathId == null || config.pathId.length() == 0) ? false
				: true;
		if (!initialized) {
			Log.e(TAG, "PBInstance don't have initialized rightly!");
		}
		return initialized;
	}

	public static void disableLog() {
		logEnabled = false;
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void logDebug(String tag, String msg) {
		// Only debug output is gated; logError always writes.
		if (logEnabled)
			Log.d(tag, msg);
	}

	public static void updatePlayTime() {
		try {
			if (statEnabled && isInitialized()) {
				StatReporter.updatePlayTime();
			} else {
				logDebug(TAG, "PBDataStat is disabled!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startSession() {
		try {
			// Order matters. reportNewUser stores firstOpenTime before the install URL is built.
			// reportSessions builds its URL and snapshot of stored days before refreshSession adds
			// one to today's count, so this launch's increment is not in that upload.
			if (statEnabled && isInitialized()) {
				StatReporter.reportNewUser(); // 新用户统计
				StatReporter.reportVersionUpdate(); // 版本升级统计
				StatReporter.reportSessions(); // 启动统计
				StatReporter.refreshSession(); // 进入统计
				StatReporter.retryPendingConfirms(); // 同步上次Iap统计应答信息
			} else {
				logDebug(TAG, "PBDataStat is disabled!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void reportPrepare(PayInfo payInfo) {
		try {
			if (statEnabled && isInitialized()) {
				// Call before reportConfirm: an ok prepare reply sets the orderId that sendConfirm
				// writes into the confirm record.
				StatReporter.sendPrepare(payInfo);
			} else {
				logDebug(TAG, "PBDataStat is disabled!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * status is written verbatim as one comma-separated field of the confirm record.
	 */
	public static void reportConfirm(PayInfo payInfo, String status) {
		try {
			if (statEnabled && isInitialized()) {
				StatReporter.sendConfirm(payInfo, status);
			} else {
				logDebug(TAG, "PBDataStat is disabled!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void redeem(String redeemCode, RedeemListener redeemListener) {
		try {
			if (redeemEnabled && isInitialized()) {
				RedeemCode.redeem(redeemCode, redeemListener);
			} else {
				logDebug(TAG, "PBRedeem is disabled!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void feedback(String msg, String type,
			FeedbackListener feedbackListener) {
		try {
			if (feedbackEnabled && isInitialized()) {
				Feedback.submit(msg, type, feedbackListener);
			} else {
				logDebug(TAG, "PBFeedback is disabled!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void setStatEnabled(boolean stat) {
		statEnabled = stat;
	}

	private static void setRedeemEnabled(boolean redeem) {
		redeemEnabled = redeem;
	}

	private static void setFeedbackEnabled(boolean feedback) {
		feedbackEnabled = feedback;
	}

	/**
	 * Returns an empty string when the config check fails or building throws; unlike the report
	 * wrappers, it does not check statEnabled.
	 */
	private static String fetchV2Update() {
		String url = "";
		try {
			if (isInitialized()) {
				url = StatReporter.buildV2UpdateUrl();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Read by the report threads and buildRequestUrl to choose the test host over the production
	 * host.
	 */
	public static boolean isUseTestServer() {
		return useTestServer;
	}

	public static void disableTestServer() {
		StatFacade.useTestServer = false;
	}
}
