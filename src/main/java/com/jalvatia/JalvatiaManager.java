/*
 * Process-wide entry point that validates and stores app identity, starts background jobs that
 * fetch settings, and builds full-screen and recommended ad views attached directly to the
 * activity's window. A two-thread executor runs every network job, and their results land in
 * package-visible fields (config, impression values, scan) that the ad builders read later. init
 * must run first: before it, config is null and both builders report -600. The two builders share
 * the same checks and attach step, differing in request, view class, callback and which ratio
 * sizes the window.
 */
package com.jalvatia;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.jalvatia.callback.AdLifecycleListener;
import com.jalvatia.callback.AdRefreshListener;
import com.jalvatia.callback.ResultListener;
import com.jalvatia.callback.TextListener;
import com.jalvatia.config.Config;
import com.jalvatia.error.ErrorCodeException;
import com.jalvatia.request.BaseRequest;
import com.jalvatia.request.InfoRequest;
import com.jalvatia.request.MrgFullRequest;
import com.jalvatia.request.MrgListRequest;
import com.jalvatia.request.SessionRequest;
import com.jalvatia.monitor.MonitorUtil;
import com.jalvatia.util.AppUtils;
import com.jalvatia.util.DeviceInfo;
import com.jalvatia.util.Logger;
import com.jalvatia.view.FullScreenAdView;
import com.jalvatia.view.RecommendedView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class JalvatiaManager {
	/**
	 * Created lazily by getInstance with no locking.
	 */
	private static JalvatiaManager instance = null;

	Activity activity = null;
	private String appId = "";
	private String secondaryId = "";
	private String version = "";

	/**
	 * Defaults that ConfigFetchTask overwrites with the server's Impress-Interval and
	 * Impress-Duration values when present.
	 */
	int impressInterval = 75;
	int impressDuration = 25;

	int scan = 0;

	AdConfig config;
	AdRefreshListener configListener;

	/**
	 * Shown events arriving more than this many milliseconds after a view was created are dropped
	 * by the callbacks.
	 */
	long timeoutMillis = 10000;

	/**
	 * Only two jobs run at once; init queues three, so the third waits for one of the first two to
	 * finish.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(2);

	private JalvatiaManager() {
	}

	public final static JalvatiaManager getInstance() {
		if (instance == null) {
			instance = new JalvatiaManager();
		}
		return instance;
	}

	public final void init(Activity activity, String appId, String secondaryId, String version) {
		// Below API level 10 init neither validates nor stores anything and throws nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (activity == null) {
				throw new IllegalArgumentException("parameter activity must be not null");
			}
			if (TextUtils.isEmpty(appId)) {
				throw new IllegalArgumentException("parameter appID must be not null");
			}
			// An empty version becomes 1.0 and is sent as appv in the settings URL.
			if (TextUtils.isEmpty(version)) {
				version = "1.0";
			}

			this.activity = activity;
			this.appId = appId;
			this.secondaryId = secondaryId;
			this.version = version;

			// A default config is installed before any request is sent, so getConfig is non-null
			// right away and ads stay off until InfoListener swaps in the server's copy.
			config = new AdConfig();
			DeviceInfo.init(activity);
			AppUtils.checkReceiverManifest(activity.getApplicationContext());

			// All three requests run asynchronously; none has finished when init returns.
			fetchConfig();

			requestAdConfig();
			requestInitConfig();

			MonitorUtil.saveAppInfo(activity, appId);
		}
	}

	private void requestInitConfig() {
		sendRequestWithInfo(new SessionRequest(), "GET", new SilentInfoListener(this));
	}

	private void requestAdConfig() {
		sendRequestWithInfo(new InfoRequest(), "GET", new InfoListener(this));
	}

	public final void setConfigListener(AdRefreshListener configListener) {
		this.configListener = configListener;
	}

	/**
	 * Runs the request on the pool; the parsed reply reaches callback on that worker thread.
	 */
	public final void sendRequest(final BaseRequest request, final String method, final ResultListener callback) {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(2);
		}
		executor.execute(new RequestTask(this, request, method, callback));
	}

	/**
	 * Like sendRequest, but the raw reply text goes to a TextListener.
	 */
	public final void sendRequestWithInfo(final BaseRequest request, final String method, final TextListener callback) {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(2);
		}
		executor.execute(new RequestWithListenerTask(this, request, method, callback));
	}

	public final String getAppId() {
		return appId;
	}

	public final int getImpressInterval() {
		return impressInterval;
	}

	public final String getSecondaryId() {
		return secondaryId;
	}

	public final String getVersion() {
		return version;
	}

	public final AdConfig getConfig() {
		return config;
	}

	private int getScan() {
		return scan;
	}

	private int getImpressDuration() {
		return impressDuration;
	}

	/**
	 * 插屏类型广告
	 */
	public FullScreenAdView createFullScreenAd(int fullScreenType, Activity activity, AdLifecycleListener callback) {
		FullScreenAdView view = null;
		// -700 marks a platform level below 10 and -600 a missing config or a switch of 0; in both
		// cases null is returned.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (callback != null) {
				callback.onAdFailed(new ErrorCodeException(-700));
			}
		} else {
			if (activity == null) {
				throw new IllegalArgumentException("parameter activity must be not null");
			}
			if (config == null || config.getSwitchEnabled() == 0) {
				if (callback != null) {
					callback.onAdFailed(new ErrorCodeException(-600));
				}
			} else {
				final long startTime = System.currentTimeMillis();
				// Climbs to the outermost parent activity so the view is added to that top-level
				// window.
				while (activity.getParent() != null) {
					activity = activity.getParent();
				}
				MrgFullRequest request = new MrgFullRequest(fullScreenType);

				view = new FullScreenAdView(activity);
				// The view is attached before its listener is set and its ad is loaded.
				addViewToWindow(activity, view, true);
				view.setListener(new FullScreenCallback(this, startTime, callback, view));
				view.loadAd(request);
			}
		}
		return view;
	}

	public RecommendedView createRecommendedAd(Activity activity, AdLifecycleListener callback) {
		RecommendedView view = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (callback != null) {
				callback.onAdFailed(new ErrorCodeException(-700));
			}
		} else {
			if (activity == null) {
				throw new IllegalArgumentException("parameter activity must be not null");
			}
			if (config == null || config.getSwitchEnabled() == 0) {
				if (callback != null) {
					callback.onAdFailed(new ErrorCodeException(-600));
				}
			} else {
				final long startTime = System.currentTimeMillis();
				while (activity.getParent() != null) {
					activity = activity.getParent();
				}
				MrgListRequest request = new MrgListRequest();

				view = new RecommendedView(activity);
				addViewToWindow(activity, view, false);
				view.setListener(new RecommendedCallback(this, startTime, callback, view));
				view.loadAd(request);
			}
		}
		return view;
	}

	private void addViewToWindow(Activity activity, View adView, boolean full) {
		if (activity != null && !activity.isFinishing()) {
			WindowManager windowManager = activity.getWindowManager();
			DisplayMetrics display = new DisplayMetrics();
			Display defaultDisplay = windowManager.getDefaultDisplay();
			defaultDisplay.getMetrics(display);

			LayoutParams params = new LayoutParams();
			params.type = LayoutParams.TYPE_APPLICATION;
			params.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
			params.gravity = Gravity.CENTER;
			params.format = PixelFormat.TRANSPARENT;
			double ratio = 1f;
			// hasConfig reads rawConfig, which neither AdConfig constructor sets, so whenever a
			// config exists this branch picks its ratio; only a null config keeps 1.
			if (config != null && !config.hasConfig()) {
				if (full) {
					ratio = config.getFullScreenRatio();
				} else {
					ratio = config.getSizeRatio();
				}
			}
			// Example: a 1080x1920 display with ratio 0.9 gives a 972x1728 window, each side
			// truncated toward zero.
			params.width = (int) (display.widthPixels * ratio);
			params.height = (int) (display.heightPixels * ratio);
			// A view that already has a parent is removed first so it can be added again.
			if (adView != null && adView.getParent() != null) {
				windowManager.removeView(adView);
			}
			// Any Error or Exception from addView is discarded, leaving the view unattached with
			// no report to the caller.
			try {
				windowManager.addView(adView, params);
			} catch (Error e) {
			} catch (Exception e) {
			}
		}
	}

	private static void removeFullScreenView(Activity activity, FullScreenAdView adView) {
		if (adView != null && adView.getParent() != null) {
			try {
				WindowManager windowManager = activity.getWindowManager();
				// Walks up to the outermost activity and takes its window manager, since views are
				// added to that window.
				while (activity.getParent() != null) {
					activity = activity.getParent();
					windowManager = activity.getWindowManager();
				}
				windowManager.removeView(adView);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private static void removeRecommendedView(Activity activity, RecommendedView adView) {
		if (adView != null && adView.getParent() != null) {
			try {
				while (activity.getParent() != null) {
					activity = activity.getParent();
				}
				WindowManager windowManager = activity.getWindowManager();
				windowManager.removeView(adView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 用于获取广告的配置
	 */
	private void fetchConfig() {
		// appId and version are appended as given, without encoding.
		StringBuilder builder = new StringBuilder();
		builder.append("http://switching.atm.adsdk.example/v1/");
		builder.append("?appid=");
		builder.append(appId);
		builder.append("&appv=");
		builder.append(version);
		executor.execute(new ConfigFetchTask(this, builder.toString()));
	}

	private void setAppId(String appId) {
		this.appId = appId;
	}

	private void setSecondaryId(String secondaryId) {
		this.secondaryId = secondaryId;
	}

	private static String getVersionName() {
		return "2.1.1";
	}

	private static void setLogEnabled(boolean enabled) {
		Config.DEBUG = enabled;
	}

	public static void initLog() {
		Logger.disableLogging();
	}
}
