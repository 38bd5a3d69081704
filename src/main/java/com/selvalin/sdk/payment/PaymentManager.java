/*
 * Serves as the game's static entry point to the SDK. init must run first: it stores the host
 * activity that every other method reads, resets gameId and the cached account, sets the cache
 * path, reads gameId from manifest meta-data and starts InitTask. purchaseTool records a tool key
 * and calls sendSmsOrder, which looks up that key's name, price and fee code in meta-data and
 * passes them to SMS.show with a confirmation text. openPaymentPage shows LoginDialog or starts
 * EgamefeeWebActivity, depending on the stored account. All state lives in static fields shared
 * across the process.
 */
package com.selvalin.sdk.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.lorviria.sms.SMS;
import cn.lorviria.sms.SmsCallback;

import com.selvalin.account.AccountCache;
import com.selvalin.bridge.StorageConfig;
import com.selvalin.ui.dialog.LoginDialog;
import com.selvalin.sdk.uis.EgamefeeWebActivity;
import com.selvalin.task.LoginTask;
import com.selvalin.utils.common.LocalStorage;
import com.selvalin.ui.util.DeviceInfo;
import com.selvalin.ui.util.UiHelper;

/**
 * sdk外部入口，游戏使用
 */
public final class PaymentManager {

	/**
	 * 激活PK模式
	 */
	public static final String actionStartPkModel = "com.egame.sdk.ACTION_START_PK_MODEL";
	/**
	 * 重开一局
	 */
	public static final String actionRestartChallenge = "com.egame.sdk.ACTION_RESTART_CHALLENGE";
	/**
	 * Passed unchanged to SMS.show as the sender; it stays null unless setSmsSender is called
	 * first.
	 */
	public static SmsCallback smsSender = null;

	/**
	 * internal only;
	 */
	/* package */static Activity hostActivity;
	/**
	 * 支付回调，externally use
	 */
	private static PaymentCallback callback;
	/**
	 * 游戏 id，从meta-data读取
	 */
	private static int gameId = 0;

	public static int getGameId() {
		return gameId;
	}

	/**
	 * toolKey
	 */
	private static String toolKey = "";
	/**
	 * 当前的账户缓存
	 */
	private static AccountCache cachedAccount = null;
	/**
	 * 发短信的订单号
	 */
	public static String orderId = "reLife";

	/**
	 * 在配置里的道具名字key前缀
	 */
	public static String toolNamePrefix = "toolName_";
	/**
	 * 在配置里的道具价格key前缀
	 */
	public static String toolPricePrefix = "toolPrice_";
	/**
	 * 在配置里的feeCode key前缀
	 */
	public static String feeCodePrefix = "feeCode_";

	/**
	 * The toolKey argument feeds only getToolKey; purchases use the separate lower-case toolkey
	 * field.
	 */
	public static void init(Activity act, String toolKey) {
		hostActivity = act;
		gameId = 0;
		cachedAccount = null;
		PaymentManager.toolKey = toolKey;
		StorageConfig.cachePath = act.getCacheDir().getPath();
		try {
			ApplicationInfo info = hostActivity.getPackageManager().getApplicationInfo(hostActivity.getPackageName(),
					PackageManager.GET_META_DATA);
			// getInt returns 0 for an absent key, and a null metaData bundle throws here and is
			// caught. Both cases leave gameId at 0 and show the toast below.
			gameId = info.metaData.getInt("gameId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (gameId == 0) {
			Toast.makeText(hostActivity, "无法读取游戏ID信息，请检查AndroidManifest.xml", Toast.LENGTH_SHORT).show();
		}
		// Runs asynchronously, so init returns before the channel, UA and recommendation data are
		// stored.
		new InitTask().execute("");
	}

	public static void setSmsSender(SmsCallback sender) {
		smsSender = sender;
	}

	/**
	 * 设置回调
	 * 
	 * @param cl
	 */
	public static void setCallback(PaymentCallback cl) {
		callback = cl;
	}

	/**
	 * 通知调用结果
	 * 
	 * @param result
	 */
	public static void notifyResult(String result) {
		if (callback != null) {
			callback.onResult(result);
		}
	}

	/**
	 * externally use only;
	 */
	private static String toolkey = "";

	/**
	 * 打开计费界面，如果有登录缓存则直接打开，否则打开登录界面
	 */
	public static void openPaymentPage() {
		// Re-reads the stored user on every call, so a login made since the last call is seen. The
		// web page receives the toolkey set by the last purchaseTool call, or empty if it was
		// never called.
		cachedAccount = LocalStorage.getUser(hostActivity);
		if (cachedAccount == null) {
			new LoginDialog(hostActivity).show();
		} else {
			Intent intent = new Intent(hostActivity, EgamefeeWebActivity.class);
			intent.putExtra("toolkey", toolkey);
			hostActivity.startActivity(intent);
		}
	}

	/**
	 * 短信购买, 将toolkey置为传进来参数, 发送短信
	 * 
	 * @param toolkeyValue
	 */
	public static void purchaseTool(String toolkeyValue) {
		// Sets the lower-case toolkey that sendSmsOrder and openPaymentPage read, not the toolKey
		// set by init.
		toolkey = toolkeyValue;
		sendSmsOrder();
	}

	/**
	 * 发送短信
	 */
	public static void sendSmsOrder() {
		try {
			ApplicationInfo info = hostActivity.getPackageManager().getApplicationInfo(hostActivity.getPackageName(),
					PackageManager.GET_META_DATA);
			// Each key is a prefix plus the current toolkey, so toolkey "7" reads toolName_7,
			// toolPrice_7 and feeCode_7. An absent key gives null, which then appears as "null" in
			// the messages.
			String toolName = info.metaData.getString(toolNamePrefix + toolkey);
			String toolPrice = info.metaData.getString(toolPricePrefix + toolkey);
			String feeCode = info.metaData.getString(feeCodePrefix + toolkey);

			System.out.println("toolName=" + toolName);
			System.out.println("toolPrice=" + toolPrice);
			System.out.println("feeCode=" + feeCode);

			// Appending the current millis makes ids differ between calls; toolkey "7" at 1000 ms
			// gives "71000". The public field keeps only the latest id.
			orderId = toolkey + System.currentTimeMillis();
			SMS.show(
					orderId,
					hostActivity,
					smsSender,
					feeCode,
					"购买" + toolName + "将收取您" + toolPrice + "话费，您确定要进行本次操作吗？",
					"发送成功!已成功" + toolName,toolkey);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断当前的sim卡是否为电信卡,true为电信,否则为其他
	 */
	public static boolean isChinaTelecomSim() {
		// Returns true only for a subscriber id starting with 46003. It also sets SMS.simType to
		// -3 for any other id and to -2 when there is no id, and leaves it unchanged when
		// returning true.
		TelephonyManager tm = (TelephonyManager) hostActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String iStr = tm.getSubscriberId();
		if (iStr != null) {// 有手机卡
			if (iStr.startsWith("46003")) {// 电信
				Log.d("type", "电信");
				return true;
			}
			SMS.simType = -3;
			Log.d("type", "非电信卡");
			return false;
		}
		SMS.simType = -2;
		Log.d("type", "无卡");
		return false;
	}

	// ***getters and setters***//

	public static PaymentCallback getCallback() {
		return callback;
	}

	public static String getToolKey() {
		return toolKey;
	}

	private static Activity getHostActivity() {
		return hostActivity;
	}

	/**
	 * 用户登录
	 */
	private static void autoLogin() {
		// With no phone number, the stored account alone decides between LoginDialog and reuse.
		// With a phone number, the stored account is reused only if its phone number matches;
		// otherwise LoginTask looks up the current number.
		AccountCache cache = LocalStorage.getUser(hostActivity);
		String phoneDevice = DeviceInfo.getPhoneNumber(hostActivity);

		if (TextUtils.isEmpty(phoneDevice)) {
			System.out.println("当前没有手机卡，用最后一次登录的帐号信息登录");
			if (cache == null) {
				System.out.println("没有登录缓存信息，打开登录界面进行登录");
				// 打开登录界面进行登录
				new LoginDialog(hostActivity).show();
			} else {
				System.out.println("有登录信息，用缓存进行登录");
				UiHelper.showToast(hostActivity, cache.getNickname() + "," + "欢迎回来");
				openPaymentPage();
			}
		} else {
			if (cache == null) {
				System.out.println("没有登录缓存信息，反查手机号进行登录");
				// 反查手机号进行登录
				new LoginTask(hostActivity, phoneDevice).execute();
			} else {
				System.out.println("有登录信息，用缓存进行登录");
				if (phoneDevice.equals(cache.getPhoneNumber())) {
					System.out.println("当前手机卡和上次登录手机卡一致，用最后一次登录的帐号信息登录");
					// 获取上次登录的帐号信息
					UiHelper.showToast(hostActivity, cache.getNickname() + "," + "欢迎回来");
					openPaymentPage();
				} else {
					System.out.println("当前手机卡和上次登录手机卡不一致，用当前手机卡登录");
					new LoginTask(hostActivity, phoneDevice).execute();
				}
			}
		}
	}

	private static SmsCallback getSmsSender() {
		return smsSender;
	}

}
