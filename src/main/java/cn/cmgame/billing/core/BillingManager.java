/*
 * Loads billing configuration from DES-encrypted asset files, keeps it in one static
 * BillingManager instance, and exposes static entry points for starting charges, tracking order
 * state, storing per-device counters and flags, and posting access logs. initBilling must run
 * first: it creates the instance, registers parser descriptors, and calls applyRequirements, which
 * parses the assets, derives billingCode, reads device identifiers, and posts an
 * ApplyOrderStateTask to the UI thread. Most static helpers read `instance`, and the preference
 * helpers throw a RuntimeException when the instance, app context or charge config is missing.
 * Persisted state lives in the "game_data" SharedPreferences, where keys and values are
 * hex-encoded DES ciphertext. release tears the state down and clears `instance`.
 */
package cn.cmgame.billing.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.cmgame.billing.callback.MessageCallback;
import cn.cmgame.billing.callback.OrderCallback;
import cn.cmgame.billing.list.BillingListInfo;
import cn.cmgame.billing.list.ConsumerCodeListInfo;
import cn.cmgame.billing.list.PkgChannelListInfo;
import cn.cmgame.billing.model.ChargeConfig;
import cn.cmgame.billing.model.ConfigExtendInfo;
import cn.cmgame.billing.model.ConsumerCodeInfo;
import cn.cmgame.billing.model.GameInfo;
import cn.cmgame.billing.model.PkgInfo;
import cn.cmgame.billing.util.AppConstants;
import cn.cmgame.sdk.element.ElementRegistry;
import cn.cmgame.sdk.network.HttpRequest;
import cn.cmgame.sdk.network.NetworkChangeReceiver;
import cn.cmgame.sdk.sms.SmsInfoHelper;
import cn.cmgame.sdk.util.DesCipher;
import cn.cmgame.sdk.util.LogEncoder;
import cn.cmgame.sdk.util.MiscUtils;
import cn.cmgame.sdk.util.ResourceHelper;
import cn.cmgame.sdk.util.SdkBase;
import cn.cmgame.sdk.page.ListResponse;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

public final class BillingManager extends SdkBase{
	private static final String SIGNATURE_KEY = "Signature-OF-Key";
	private static final String SIGNATURE_SECRET = "Signature-OF-Secret";
	private static final String CMGC_CH_FLAG = "cmgc_ch";
	private static final String CMGC_SH_FLAG = "cmgc_sh";
	/**
	 * The single live manager, set by initBilling and cleared by releaseResources; static helpers
	 * treat null as not initialised.
	 */
	static BillingManager instance;
	/**
	 * One-shot results keyed by chargeConfig.lookupCode(orderId), or by SIGNATURE_KEY when the
	 * lookup is empty; each entry is written by putPendingResult and removed by takePendingResult.
	 */
	private Map pendingResults = new HashMap();
	private BillingListener listener;
	private static ResultCallback chargeCallback;
	/**
	 * Maps a billing code to the System.currentTimeMillis() of its last accepted request;
	 * checkRecentRequest reads and writes it.
	 */
	private Map recentRequests = new HashMap();
	/**
	 * Shared attempt counter for fetchFairyConfig and fetchOrderRelation; each stops once it
	 * reaches 3, and updateOrderRelation resets it to 0.
	 */
	int retryCount = 0;
	private boolean userAgentSent;
	private ChargeConfig chargeConfig;
	private GameInfo gameInfo;
	private List consumerCodeList;
	private ConfigExtendInfo configExtend;
	private List pkgInfos;
	private PkgInfo currentPkgInfo;
	/**
	 * Last three characters of the first consumer code, set by loadBillingCode.
	 */
	String billingCode;
	private Activity hostActivity;
	int netType = 0;
	private OrderCallback orderCallback;
	/**
	 * True once order state needs no further checking; applyRequirements, applyOrderState and
	 * updateOrderRelation set it, and fetchOrderRelation does nothing while it is true.
	 */
	boolean orderChecked;
	Timer orderTimer;
	/**
	 * Set by forceChargeAndOpen and reset only by clearForceCharge; while true, startCharge and
	 * canStartCharge skip the packaged-game order checks.
	 */
	boolean forceCharge = false;
	private static boolean unityEnabled;
	private static Handler handler = new MainHandler();
	/**
	 * Caller-supplied key/value pairs, each removed after one read by takeExtraParam.
	 */
	private Map extraParams = new HashMap();
	private String unityMethodName;
	private String unityObjectName;

	private BillingManager(Activity activity) {
		super(activity);
	}

	/**
	 * Decrypts and parses the charge, consumer-code, extended-config and channel-package assets,
	 * then validates them and decides whether the order relation still has to be checked. Parse
	 * failures are only printed, so missing data surfaces later as exceptions from
	 * loadBillingCode, incrementStartingFlag or the explicit checks below.
	 */
	@SuppressWarnings("unchecked")
	private void applyRequirements(final Activity activity) {
		try {
			String chConfigEncoded = MiscUtils.readAssetAsString(activity, "Charge.xml");

			// Charge.xml takes priority; ChargeCMGC.xml is read only when the first asset is empty
			// or absent.
			if (TextUtils.isEmpty(chConfigEncoded)) {
				chConfigEncoded = MiscUtils.readAssetAsString(activity, "ChargeCMGC.xml");
			}
			byte[] chConfigBytes = DesCipher.decryptHexString(chConfigEncoded);

			// Bare ampersands are escaped before parsing; this also rewrites any existing "&amp;"
			// to "&amp;amp;".
			String chConfigXml = new String(chConfigBytes)
					.replace("&", "&amp;");
			Object obj = MiscUtils.parseResponse(chConfigXml.getBytes("UTF-8"));

			if (obj instanceof ChargeConfig) {
				chargeConfig = (ChargeConfig) obj;
			}

			String ciiEncoded = MiscUtils.readAssetAsString(activity, "ConsumeCodeInfo.xml");
			byte[] ciiBytes = DesCipher.decryptHexString(ciiEncoded);
			Object obj2 = MiscUtils.parseResponse(ciiBytes);

			if ((obj2 instanceof GameInfo)) {
				gameInfo = ((GameInfo) obj2);
				consumerCodeList = gameInfo.getConsumerCodeList();
			}
			// This asset uses decryptToString on the hex-decoded bytes, unlike the two assets
			// above, which use decryptHexString.
			String ceFile = MiscUtils.readAssetAsString(activity, "CMGC/ConfigExtend.xml");
			ceFile = DesCipher.decryptToString(DesCipher.hexToBytes(ceFile));
			Object obj3 = MiscUtils.parseResponse(ceFile.getBytes("UTF-8"));

			if (obj3 != null)
				if ((obj3 instanceof ConfigExtendInfo))
					configExtend = ((ConfigExtendInfo) obj3);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(null)) {
			gameInfo.clearCustomerServiceTel();
		}
		pkgInfos = loadPkgChannelList(activity);
		registerNetworkReceiver();
		// Runs before the null checks below, so an empty consumer-code list throws here with its
		// own message.
		loadBillingCode();

		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		AppConstants.imei = tm.getDeviceId();
		// The IMSI falls back from slot 0 to slot 1 and then to TelephonyManager.getSubscriberId,
		// taking the first non-empty value.
		AppConstants.imsi = SmsInfoHelper.getImsiBySlot(0);

		if (TextUtils.isEmpty(AppConstants.imsi)) {
			AppConstants.imsi = SmsInfoHelper.getImsiBySlot(1);
		}

		if (TextUtils.isEmpty(AppConstants.imsi)) {
			AppConstants.imsi = tm.getSubscriberId();
		}
		// Reads and writes through readPrefValue and saveEncodedPref, so a null chargeConfig
		// throws here before the check below.
		incrementStartingFlag();

		if ((gameInfo == null) || (chargeConfig == null) || (consumerCodeList == null) || (consumerCodeList.isEmpty())) {
			throw new RuntimeException("Cannot find billing information!");
		}

		if (TextUtils.isEmpty(MiscUtils.readAssetAsString(activity, "Config.xml"))) {
			throw new RuntimeException("Cannot find configuration file of SDK!");
		}
		String pkgCode = getPkgCode();
		boolean isChargeSuccess = isCmgcChannel(billingCode);
		boolean needStartCheck;

		// A check is needed only for a packaged game (non-empty pkgCode) whose billing code is not
		// flagged by setDataFlag and which has no stored order relation.
		if ((TextUtils.isEmpty(pkgCode)) || (isChargeSuccess) || (isExistingOrder())) {
			needStartCheck = false;
		} else {
			needStartCheck = true;
		}
		// orderChecked is the inverse of needStartCheck; ApplyOrderStateTask receives the same
		// decision on the UI thread.
		orderChecked = (needStartCheck ? false : true);
		activity.runOnUiThread(new ApplyOrderStateTask(needStartCheck, activity));
	}

	/**
	 * Each call uses one of at most three attempts; ConfigCallback receives the result.
	 */
	final void fetchFairyConfig() {
		if (retryCount < 3) {
			retryCount += 1;
			ChargeConfig.fetch("http://portal.example/gamecms/wap/game/fairy/210222244000?qufen=azzjbn", new ConfigCallback(this));
		}
	}

	/**
	 * Only one timer is ever created; while orderTimer is set, repeated calls only log.
	 * OrderCheckTask first runs 30 s after scheduling and then every 5 s until the timer is
	 * cancelled or cleared elsewhere.
	 */
	void startOrderTimer() {
		if (isCmgcChannel(billingCode)) {
              MiscUtils.logMessage("GameBilling", "Has been activated...");
            }else if (TextUtils.isEmpty(getPkgCode())) {
              MiscUtils.logMessage("GameBilling", "This is not a packaged game, do not need start timer...");
            }else if (isExistingOrder()) {
              MiscUtils.logMessage("GameBilling", "The current user is existing order relationship, don't need start timer...");
            }else {
              MiscUtils.logMessage("GameBilling", "Has start checking order relationship timer...");
              if (orderTimer == null) {
                orderTimer = new Timer();
                orderTimer.schedule(new OrderCheckTask(this), 30000L, 5000L);
              }
            }
	}

	/**
	 * The key is pkgCode + "_" + the telephony device id, DES-encrypted to hex. It bypasses the
	 * imei/lookupCode prefix used by readPrefValue and matches the key written by
	 * updateOrderRelation and saveGameData. Returns "RO_UNKOWN" when there is no context, no
	 * pkgCode or no stored value; otherwise it returns the decrypted stored string.
	 */
	static String readOrderStatus() {
		String status = "RO_UNKOWN";
		String pkgCode = getPkgCode();

		if ((getAppContext() != null) && (!TextUtils.isEmpty(pkgCode))) {
			TelephonyManager tm = (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
			String key = pkgCode + "_" + tm.getDeviceId();

			try {
				key = DesCipher.encryptToHex(key.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			SharedPreferences prefs = getAppContext().getSharedPreferences("game_data", 0);
			String pValue = prefs.getString(key, null);

			if (TextUtils.isEmpty(pValue)) {
				status = "RO_UNKOWN";
			} else {
				status = DesCipher.decryptToString(DesCipher.hexToBytes(pValue));
			}
		} else {
			status = "RO_UNKOWN";
		}
		return status;
	}

	/**
	 * Returns the first channel package whose id or name equals chargeConfig's pkgId. Returns null
	 * when there is no instance, config, pkgId or package list, or when nothing matches.
	 */
	private static PkgInfo findCurrentPkgInfo() {
		PkgInfo result = null;

		if ((instance != null) && (instance.chargeConfig != null)) {
			String pkgId = instance.chargeConfig.getPkgId();

			if (!TextUtils.isEmpty(pkgId)) {
				List pis = instance.pkgInfos;

				if ((pis == null) || (pis.isEmpty())) {
					return null;
				}

				Iterator it = pis.iterator();

				while (it.hasNext()) {
					PkgInfo pi = (PkgInfo) it.next();

					if ((!pkgId.equals(pi.getPkgId())) && (!pkgId.equals(pi.getPkgName()))) {
						continue;
					}
					result = pi;
					break;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
		return result;
	}

	// Falls back to a package built from the resource defaults when no channel package matches
	private static PkgInfo resolvePkgInfo() {
		String defaultPkgId = ResourceHelper.getStringOrEmpty("gc_billing_package_id");
		String defaultPkgName = ResourceHelper.getStringOrEmpty("gc_billing_package_name");
		PkgInfo newPkgInfo = null;

		if (instance != null) {
			if (instance.currentPkgInfo == null) {
				if ((instance != null) && (instance.chargeConfig != null)) {
					String pkgId = instance.chargeConfig.getPkgId();

					if (!TextUtils.isEmpty(pkgId)) {
						List pis = instance.pkgInfos;

						if ((pis != null) && (!pis.isEmpty())) {
							Iterator it = pis.iterator();

							while (it.hasNext()) {
								PkgInfo pi = (PkgInfo) it.next();

								if ((!pkgId.equals(pi.getPkgId())) && (!pkgId.equals(pi.getPkgName()))) {
									continue;
								}
								newPkgInfo = pi;
								break;
							}
						}
					} else {
						newPkgInfo = null;
					}
				} else {
					newPkgInfo = null;
				}

				if (newPkgInfo != null) {
					instance.currentPkgInfo = newPkgInfo;
				} else {
					instance.currentPkgInfo = new PkgInfo(defaultPkgId,
							defaultPkgName);
					newPkgInfo = instance.currentPkgInfo;
				}

				return newPkgInfo;
			}

			newPkgInfo = instance.currentPkgInfo;
		}

		return newPkgInfo;
	}

	/**
	 * Example: a first consumer code of "ABC12345" gives billingCode "345". A code shorter than
	 * three characters, or an empty code, throws instead.
	 */
	private void loadBillingCode() {
		List codeList = instance.consumerCodeList;

		if ((codeList == null) || (codeList.isEmpty())) {
			throw new RuntimeException("Cannot find charge information, be sure that your game have add a avail config file.");
		}
		String fitCode = ((ConsumerCodeInfo) codeList.get(0)).getConsumerCode();

		if ((!TextUtils.isEmpty(fitCode)) && (fitCode.length() >= 3)) {
			billingCode = fitCode.substring(fitCode.length() - 3);
		} else {
			throw new RuntimeException("Cannot find available billing code.");
		}
	}

	/**
	 * Runs first in initBilling, ahead of the asset parsing in applyRequirements.
	 */
	private static void registerSdkObjects() {
		ElementRegistry.register(ChargeConfig.createDescriptor());
		ElementRegistry.register(ConsumerCodeInfo.createDescriptor());
		ElementRegistry.register(ConsumerCodeListInfo.createDescriptor());
		ElementRegistry.register(GameInfo.createDescriptor());
		ElementRegistry.register(PkgInfo.createDescriptor());
		ElementRegistry.register(ConfigExtendInfo.createDescriptor());
		ElementRegistry.register(PkgChannelListInfo.createDescriptor());
		ElementRegistry.register(ListResponse.getElementClass());
		ElementRegistry.register(BillingListInfo.createDescriptor());
	}

	/**
	 * Counts starts: an absent value becomes "1", and "4" becomes "5". A stored value that is not
	 * numeric throws NumberFormatException from Integer.valueOf.
	 */
	private static void incrementStartingFlag() {
		String priValue = readPrefValue("starting_flag_");
		String newValue = TextUtils.isEmpty(priValue) ? "1" : ""
				+ (Integer.valueOf(priValue).intValue() + 1);
		saveEncodedPref("starting_flag_", newValue);
	}

	private static String getStartingFlag() {
		String data = readPrefValue("starting_flag_");
		return data;
	}

	/**
	 * Builds "code:count" pairs joined by "|" for every consumer code that has a stored counter.
	 * The counter key uses the code's last three characters, matching incrementCounter when it is
	 * called with a three-character billing code. Example: codes "X001" with count 2 and "X002"
	 * with count 5 give "X001:2|X002:5". Returns null without a context or consumer codes, and ""
	 * when no counter is stored.
	 */
	private static String buildCounterSummary() {
		String resultData = null;

		if (getAppContext() != null) {
			List ccList = instance.consumerCodeList;

			if ((ccList == null) || (ccList.isEmpty())) {
				return null;
			}

			StringBuilder builder = new StringBuilder();
			Iterator it = ccList.iterator();

			while (it.hasNext()) {
				ConsumerCodeInfo cci = (ConsumerCodeInfo) it.next();

				if ((cci == null) || (TextUtils.isEmpty(cci.getConsumerCode())))
					continue;
				String cc = cci.getConsumerCode();
				String sumValue = readPrefValue("counter_flag__" + cc.substring(cc.length() - 3));

				if (!TextUtils.isEmpty(sumValue))
					builder.append(MiscUtils.formatTemplate("{0}:{1}|",
							new String[] { cc, sumValue }));
			}
			// Drops the trailing "|" left by the last appended pair.
			if (builder.length() > 0) {
				builder.deleteCharAt(builder.length() - 1);
			}

			return builder.toString();
		}

		return resultData;
	}

	/**
	 * Tears down in order: maps, timer, the activity held by SdkBase, the network receiver, the
	 * context, the handler, the charge callback, and finally the instance. One catch covers every
	 * step, so an exception part-way leaves the later steps undone and `instance` still set.
	 */
	private void releaseResources() {
		try {
			pendingResults.clear();
			recentRequests.clear();
			extraParams.clear();

			if (orderTimer != null) {
				orderTimer.cancel();
				orderTimer = null;
			}

			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}

			if ((networkReceiver != null) && (getAppContext() != null)) {
				getAppContext().getApplicationContext().unregisterReceiver(
						networkReceiver);

				networkReceiver = null;
			}

			clearAppContext();
			setHandler(null);
			chargeCallback = null;
			instance = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Guarded by the null check because both initBilling and applyRequirements call it, so the
	 * receiver is registered only once per instance.
	 */
	private void registerNetworkReceiver() {
		if ((networkReceiver == null) && (getAppContext() != null)) {
			IntentFilter ift = new IntentFilter(
					"android.net.conn.CONNECTIVITY_CHANGE");
			networkReceiver = new NetworkChangeReceiver();
			getAppContext().getApplicationContext().registerReceiver(
					networkReceiver, ift);
		}
	}

	private void unregisterNetworkReceiver() {
		if ((networkReceiver != null) && (getAppContext() != null)) {
			getAppContext().getApplicationContext().unregisterReceiver(
					networkReceiver);

			networkReceiver = null;
		}
	}

	/**
	 * Six independent decimal digits, leading zeros allowed (for example "047193"), used as the
	 * random query value in sendAccessLog.
	 */
	private static String randomDigits() {
		Random random = new Random();
		StringBuffer sb = new StringBuffer();

		for (int j = 0; j < 6; j++) {
			sb.append(String.valueOf(random.nextInt(10)));
		}
		return sb.toString();
	}

	// Tries IMEI, MAC address, serial number and Android ID in turn
	public static String getDeviceIdentifier(boolean lowBytesOnly) {
		// Nine '@' characters serve as the placeholder for "no identifier" and for values that are
		// too long.
		String result = "@@@@@@@@@";

		if (getAppContext() == null)
			return result;
		try {
			result = AppConstants.imei;

			// The first non-empty source is returned even when lowBytesOnly replaces it with the
			// placeholder; later sources are not tried. Example: the MAC "00:11:22:33:44:55"
			// becomes the 12-character "001122334455", which turns into the placeholder when
			// lowBytesOnly is set.
			if (!TextUtils.isEmpty(result)) {
				result = MiscUtils.toBase62String(result);

				if ((lowBytesOnly) && (result.length() > 9)) {
					result = "@@@@@@@@@";
				}
				return result;
			}

			WifiManager wifiManager = (WifiManager) getAppContext()
					.getSystemService(Context.WIFI_SERVICE);
			result = wifiManager.getConnectionInfo().getMacAddress();

			if (!TextUtils.isEmpty(result)) {
				result = result.replace(":", "");

				if ((lowBytesOnly) && (result.length() > 9)) {
					result = "@@@@@@@@@";
				}
				return result;
			}

			result = MiscUtils.getSerialNumber();

			if (!TextUtils.isEmpty(result)) {
				if ((lowBytesOnly) && (result.length() > 9)) {
					result = "@@@@@@@@@";
				}
				return result;
			}

			result = Settings.Secure.getString(getAppContext()
					.getContentResolver(), "android_id");

			if (!TextUtils.isEmpty(result)) {
				if ((lowBytesOnly) && (result.length() > 9)) {
					result = "@@@@@@@@@";
				}
				return result;
			}
			result = "@@@@@@@@@";
		} catch (Exception e) {
			e.printStackTrace();
			result = "@@@@@@@@@";
		}
		return result;
	}

	private void setNetType(int netType) {
		this.netType = netType;
	}

	/**
	 * instance is assigned before applyRequirements because loadBillingCode and the preference
	 * helpers read it. Any RuntimeException from applyRequirements reaches the caller while
	 * instance stays set.
	 */
	public static void initBilling(Activity activity) {
		registerSdkObjects();
		ResourceHelper.init(activity);

		BillingManager billing = new BillingManager(activity);
		instance = billing;

		billing.markDisconnected();
		billing.updateScreenMetrics();
		setHandler(handler);
		instance.pendingResults.clear();
		instance.registerNetworkReceiver();
		instance.applyRequirements(activity);
	}

	/**
	 * Initialises immediately. A DelayedInitTask is scheduled once, after delay milliseconds, only
	 * for an unflagged billing code with no stored order, an empty pkgCode, and no existing timer.
	 */
	private static void initBillingDelayed(final Activity hostActivity, int delay) {
		initBilling(hostActivity);

		String fitBillingCode = instance.billingCode;

		if ((!isCmgcChannel(fitBillingCode)) && (!isExistingOrder())
				&& (TextUtils.isEmpty(getPkgCode()))
				&& (instance.orderTimer == null)) {
			instance.orderTimer = new Timer();
			instance.orderTimer.schedule(new DelayedInitTask(hostActivity,
					fitBillingCode), delay);
		}
	}

	/**
	 * Same order-state hand-off that applyRequirements performs, for a decision made by the
	 * caller.
	 */
	private static void applyOrderState(Activity activity,
			boolean checkRequired) {
		instance.orderChecked = (checkRequired ? false : true);

		activity.runOnUiThread(new ApplyOrderStateTask(checkRequired, activity));
	}

	public static void openHome(Context context) {
		openHallIfNotAllowed(context);
	}

	/**
	 * Silently does nothing before initialisation; otherwise the listener is installed through a
	 * task posted to the SdkBase handler.
	 */
	public static void postListener(Context context, BillingListener listener) {
		if ((instance != null) && (getAppContext() != null)) {
			getHandler().post(new PostListenerTask(context, listener));
		}
	}

	private static void openUrl(Context context, String url) {
		if (context == null)
			return;
		try {
			Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));

			context.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts as allowed once an instance exists. Unless ignoreFlag is set, a code flagged by
	 * setDataFlag shows a toast and is refused. For a packaged game without forceCharge, the
	 * charge proceeds only when no order is stored and the code differs from instance.billingCode.
	 * Example: with billingCode "345", a request for "345" is refused without a message. The
	 * stored callback is replaced only by a non-null one.
	 */
	public static void startCharge(Context context, boolean forceCharge,
			boolean ignoreFlag, String billingCode, ResultCallback callback) {
		boolean isChargeSuccess = false;

		if (instance != null) {
			isChargeSuccess = true;

			if (instance != null) {
				if (!TextUtils.isEmpty(billingCode)) {
					if (!ignoreFlag) {
						boolean isChargeSuccess2 = isCmgcChannel(billingCode);

						if (isChargeSuccess2) {
							MiscUtils.showToast(getAppContext(), ResourceHelper.getStringId("gc_billing_ok_history"));

							isChargeSuccess = false;
						} else if ((!instance.forceCharge)
								&& (!TextUtils.isEmpty(getPkgCode()))) {
							boolean isExistingOrder = isExistingOrder();
							boolean sameBillingCode = (!isChargeSuccess2)
									&& (!isExistingOrder)
									&& (TextUtils.equals(billingCode,
											instance.billingCode));
							// sameBillingCode already includes the first two conditions, so this
							// reduces to "no existing order and a different billing code".
							isChargeSuccess = (!isChargeSuccess2)
									&& (!isExistingOrder)
									&& (!sameBillingCode);
						}
					}

					if (isChargeSuccess) {
						if (callback != null) {
							chargeCallback = callback;
						}

						getHandler().post(
								new StartChargeTask(context, forceCharge,
										ignoreFlag, billingCode));
					}
				}
			}
		}
	}

	/**
	 * The Unity target is stored before charging and a null callback is passed, so any previously
	 * stored chargeCallback stays in effect.
	 */
	public static void startChargeWithTags(Context context,
			boolean forceCharge, boolean ignoreFlag, String billingCode,
			String unityObjectName, String unityMethodName) {
		if (instance != null) {
			instance.unityObjectName = unityObjectName;
			instance.unityMethodName = unityMethodName;
		}
		startCharge(context, forceCharge, ignoreFlag, billingCode, null);
	}

	private static void setChargeCallback(ResultCallback callback) {
		chargeCallback = callback;
	}

	private void setListener(BillingListener listener) {
		this.listener = listener;
	}

	private void setChargeConfig(ChargeConfig chargeConfig) {
		this.chargeConfig = chargeConfig;
	}

	void setCurrentPkgInfo(PkgInfo pkgInfo) {
		currentPkgInfo = pkgInfo;
	}

	void setConfigExtend(ConfigExtendInfo configExtend) {
		this.configExtend = configExtend;
	}

	private void setGameInfo(GameInfo gameInfo) {
		this.gameInfo = gameInfo;
	}

	/**
	 * Does nothing unless both the Unity object and method names were set through
	 * startChargeWithTags.
	 */
	public static void sendUnityMessage(String result) {
		if (instance == null)
			return;
		if ((TextUtils.isEmpty(instance.unityObjectName))
				|| (TextUtils.isEmpty(instance.unityMethodName)))
			return;
		try {
			UnityPlayer.UnitySendMessage(instance.unityObjectName,
					instance.unityMethodName, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same key resolution as takePendingResult, so a later write for the same orderId
	 * overwrites the earlier result. A null instance or config ends in a caught
	 * NullPointerException and nothing is stored.
	 */
	public static void putPendingResult(String orderId, String result) {
		String key = "Signature-OF-Key";
		try {
			if (instance != null) {
				key = instance.chargeConfig.lookupCode(orderId);
			}

			if (TextUtils.isEmpty(key)) {
				key = SIGNATURE_KEY;
			}

			instance.pendingResults.put(key, result);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * isCmgcChannel returns true only for codes saved with sucessFlag true.
	 */
	public static void setDataFlag(String billingCode, boolean sucessFlag) {
		String dataFlag = sucessFlag ? CMGC_CH_FLAG : CMGC_SH_FLAG;
		saveEncodedPref("cmgc_data_flag__" + billingCode, dataFlag);
	}

	private static void removeRecentRequests(List billingCodes) {
		if ((instance == null) || (instance.recentRequests == null))
			return;
		Iterator it = billingCodes.iterator();

		while (it.hasNext()) {
			String bc = (String) it.next();

			if (instance.recentRequests.containsKey(bc)) {
				instance.recentRequests.remove(bc);
			}
		}
	}

	private void setRecentRequests(Map requests) {
		recentRequests = requests;
	}

	/**
	 * Same decision as startCharge, with whetherForceCharge in the role of ignoreFlag, but without
	 * posting a task.
	 */
	private static boolean canStartCharge(boolean whetherForceCharge,
			String billingCode) {
		boolean canCharge = false;

		if ((instance != null) && (!TextUtils.isEmpty(billingCode))) {
			canCharge = true;

			if (!whetherForceCharge) {
				boolean isChargeSuccess = isCmgcChannel(billingCode);

				if (isChargeSuccess) {
					MiscUtils.showToast(getAppContext(), ResourceHelper.getStringId("gc_billing_ok_history"));

					canCharge = false;
				} else if ((!instance.forceCharge)
						&& (!TextUtils.isEmpty(getPkgCode()))) {
					boolean isExistingOrder = isExistingOrder();
					boolean sameBillingCode = (!isChargeSuccess)
							&& (!isExistingOrder)
							&& (TextUtils.equals(billingCode,
									instance.billingCode));
					canCharge = (!isChargeSuccess) && (!isExistingOrder)
							&& (!sameBillingCode);
				}
			}
		}
		return canCharge;
	}

	private boolean isUserAgentSent() {
		return userAgentSent;
	}

	private Activity getHostActivity() {
		return hostActivity;
	}

	private Map getRecentRequests() {
		return recentRequests;
	}

	private boolean isForceCharge() {
		return forceCharge;
	}

	private List getPkgInfos() {
		return pkgInfos;
	}

	private PkgInfo getCurrentPkgInfo() {
		return currentPkgInfo;
	}

	private Map getExtraParams() {
		return extraParams;
	}

	private static void startBilling(Activity activity) {
		initBilling(activity);
	}

	public static void openHallIfNotAllowed(Context context) {
		if (!isConfigAllowed())
			openUrl(context, "http://portal.example/a/?utm=pl3");
	}

	/**
	 * Posts the hall task unless the no-network tip is enabled and visible is false.
	 */
	private static void showHallIfVisible(Context ctx, boolean visible) {
		if ((instance != null)
				&& (!MiscUtils.isNoNetworkTipEnabled() || visible))
			getHandler().post(new ShowHallTask(ctx));
	}

	/**
	 * Leaves instance.forceCharge true after the call, so every later charge skips the order
	 * checks until clearForceCharge runs.
	 */
	private static void forceChargeAndOpen(Context ctx, boolean forceCharge,
			boolean ignoreFlag, String billingCode, ResultCallback callback) {
		instance.forceCharge = true;
		startCharge(ctx, forceCharge, ignoreFlag, billingCode, callback);
	}

	/**
	 * Reports no connectivity first and simultaneous Wi-Fi and mobile connections second; only a
	 * single connection reaches orderCallback, which must already be set through setOrderCallback.
	 */
	private void checkNetworkForCallback(MessageCallback callback) {
		if (!MiscUtils.isNetworkConnected(appContext))
			callback.showMessage(getAppContext().getString(
					ResourceHelper.getStringId("gc_billing_check_network")));
		else if (MiscUtils.isWifiAndMobileConnected(appContext))
			callback.showMessage(getAppContext().getString(
					ResourceHelper.getStringId("gc_billing_network_multi")));
		else
			orderCallback.process(callback);
	}

	static void setListenerStatic(BillingListener listener) {
		if (instance != null)
			instance.listener = listener;
	}

	/**
	 * Stored under the key as given, while takeExtraParam looks entries up under
	 * chargeConfig.lookupCode(key).
	 */
	public static void putExtraParam(String key, String value) {
		if ((instance == null) || (TextUtils.isEmpty(key))
				|| (TextUtils.isEmpty(value)))
			return;
		instance.extraParams.put(key, value);
	}

	private void setConsumerCodeList(List consumerCodeList) {
		this.consumerCodeList = consumerCodeList;
	}

	public static void setUnityEnabled(boolean unityEnabled) {
		BillingManager.unityEnabled = unityEnabled;
	}

	/**
	 * Case-insensitive comparison against "RO_YES", the value updateOrderRelation writes when an
	 * order exists.
	 */
	public static boolean isExistingOrder() {
		String readOrderStatus = readOrderStatus();
		return "RO_YES".equalsIgnoreCase(readOrderStatus);
	}

	/**
	 * Returns false when the flag is absent, and throws through readPrefValue before
	 * initialisation.
	 */
	public static boolean isCmgcChannel(String billingCode) {
		String dataFlag = readPrefValue("cmgc_data_flag__" + billingCode);
		return CMGC_CH_FLAG.equalsIgnoreCase(dataFlag);
	}

	public static String getPkgCode() {
		PkgInfo pi = resolvePkgInfo();
		return pi != null ? pi.getPkgCode() : null;
	}

	private void setHostActivity(Activity activity) {
		hostActivity = activity;
	}

	/**
	 * Checks in order: an installed hall launch intent, then unmounted storage (open the web
	 * page), then an APK already on external storage, then a copied APK, then the download page.
	 * Any exception also falls back to the web page.
	 */
	public static void openGameHallApp(Context context) {
		if (!isConfigAllowed()) {
			try {
				Intent intent = MiscUtils.getGameHallLaunchIntent(context);

				if (intent != null) {
					context.startActivity(intent);
				} else if (!"mounted".equals(Environment
						.getExternalStorageState())) {
					openUrl(context, "http://portal.example/a/?utm=pl3");
				} else {
					File file = new File(
							Environment.getExternalStorageDirectory()
									+ "/GameHall/GH.apk");

					if (file.exists()) {
						context.startActivity(MiscUtils.createInstallIntent(file));
					} else if (MiscUtils.copyGameHallApk(context)) {
						context.startActivity(MiscUtils.createInstallIntent(file));
					} else {
						openUrl(context, "http://portal.example/gamecms/go/sdyxdt");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				openUrl(context, "http://portal.example/a/?utm=pl3");
			}
		}
	}

	/**
	 * The first call stores "1" and later calls add one; a value that is not numeric throws
	 * NumberFormatException.
	 */
	public static void incrementCounter(String billingCode) {
		String prefKey = "counter_flag__" + billingCode;
		String priValue = readPrefValue(prefKey);
		String newValue = TextUtils.isEmpty(priValue) ? "1" : ""
				+ (Integer.valueOf(priValue).intValue() + 1);
		saveEncodedPref(prefKey, newValue);
	}

	/**
	 * The key is AppConstants.imei + "_" + lookupCode("") + preferenceName, and both key and value
	 * are stored as DES hex; a null imei contributes the text "null". commit writes synchronously,
	 * and readPrefValue must build the key the same way.
	 */
	private static void saveEncodedPref(String preferenceName, String value) {
		String billingCode;

		if ((getAppContext() == null) || (instance == null)
				|| (instance.chargeConfig == null))
			throw new RuntimeException("Cannot find instance or context of billing SDK...");
		else
			billingCode = instance.chargeConfig.lookupCode("");
		String pKey = AppConstants.imei + "_" + billingCode + preferenceName;
		String pValue = value;

		try {
			pKey = DesCipher.encryptToHex(pKey.getBytes("UTF-8"));
			pValue = DesCipher.encryptToHex(pValue.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		SharedPreferences prefs = getAppContext().getSharedPreferences(
				"game_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putString(pKey, pValue);
		editor.commit();
	}

	private void setPkgInfos(List list) {
		pkgInfos = list;
	}

	/**
	 * Marks the relation as checked and persists "RO_YES" or "RO_NO" under the key that
	 * readOrderStatus reads. It then resets retryCount so fetchFairyConfig gets three fresh
	 * attempts.
	 */
	void updateOrderRelation(boolean orderExists) {
		orderChecked = true;

		String orderStatus = orderExists ? "RO_YES" : "RO_NO";

		String preferenceName = "game_data";
		String pkgCode = getPkgCode();

		if ((instance != null) && (getAppContext() != null)
				&& (!TextUtils.isEmpty(pkgCode))) {
			TelephonyManager tm = (TelephonyManager) getAppContext().getSystemService("phone");

			String pKey = pkgCode + "_" + tm.getDeviceId();
			String pValue = orderStatus;

			try {
				pKey = DesCipher.encryptToHex(pKey.getBytes("UTF-8"));
				pValue = DesCipher.encryptToHex(pValue.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException uee) {
				uee.printStackTrace();
			}
			SharedPreferences sp = getAppContext().getSharedPreferences(preferenceName, 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(pKey, pValue);
			editor.commit();
		}

		retryCount = 0;
		fetchFairyConfig();
	}

	public static String getPkgSubCode() {
		PkgInfo pi = resolvePkgInfo();
		return pi != null ? pi.getPkgSubCode() : null;
	}

	/**
	 * Returns the stored result once and removes it; "0" is returned when nothing is stored or a
	 * NullPointerException occurs.
	 */
	public static String takePendingResult(String orderId) {
		String result = "0";
		String key = SIGNATURE_KEY;
		try {
			if (instance != null) {
				key = instance.chargeConfig.lookupCode(orderId);
			}

			if (TextUtils.isEmpty(key)) {
				key = SIGNATURE_KEY;
			}

			if (instance.pendingResults.containsKey(key)) {
				result = (String) instance.pendingResults.get(key);
				instance.pendingResults.remove(key);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			result = "0";
		}
		return result;
	}

	public static void openWithDefaultListener(Context context) {
		postListener(context, new DefaultListener());
	}

	private void setUserAgentSent(boolean userAgentSent) {
		this.userAgentSent = userAgentSent;
	}

	/**
	 * Repeats the asset parsing from applyRequirements without its validation or device setup;
	 * failures leave the previous values in place.
	 */
	private void loadConfigs(Context context) {
		try {
			String chConfigEncoded = MiscUtils.readAssetAsString(context, "Charge.xml");

			if (TextUtils.isEmpty(chConfigEncoded)) {
				chConfigEncoded = MiscUtils.readAssetAsString(context, "ChargeCMGC.xml");
			}
			byte[] chConfigBytes = DesCipher.decryptHexString(chConfigEncoded);

			String chConfigXml = new String(chConfigBytes)
					.replace("&", "&amp;");
			Object obj = MiscUtils.parseResponse(chConfigXml.getBytes("UTF-8"));

			if (obj instanceof ChargeConfig) {
				chargeConfig = ((ChargeConfig) obj);
			}

			String ciiEncoded = MiscUtils.readAssetAsString(context, "ConsumeCodeInfo.xml");
			byte[] ciiBytes = DesCipher.decryptHexString(ciiEncoded);

			Object obj2 = MiscUtils.parseResponse(ciiBytes);

			if ((obj2 instanceof GameInfo)) {
				gameInfo = ((GameInfo) obj2);
				consumerCodeList = gameInfo.getConsumerCodeList();
			}

			String ceFile = MiscUtils.readAssetAsString(context, "CMGC/ConfigExtend.xml");

			ceFile = DesCipher.decryptToString(DesCipher.hexToBytes(ceFile));

			Object obj3 = MiscUtils.parseResponse(ceFile.getBytes("UTF-8"));

			if (obj3 != null)
				if ((obj3 instanceof ConfigExtendInfo))
					configExtend = ((ConfigExtendInfo) obj3);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setOrderChecked(boolean orderChecked) {
		this.orderChecked = orderChecked;
	}

	/**
	 * True only when the extended config's allowed list contains the charge config's pkgId.
	 */
	public static boolean isConfigAllowed() {
		boolean isConfigAllowed = (instance != null)
				&& (instance.configExtend != null)
				&& (instance.chargeConfig != null)
				&& (instance.configExtend.getAllowedList().contains(instance.chargeConfig
						.getPkgId()));

		return isConfigAllowed;
	}

	// Returns true when the same billing code was requested within the last 30 seconds
	public static boolean checkRecentRequest(String billingCode) {
		// Example: a request at t=0 is recorded; a repeat at t=20000 shows the toast and returns
		// true without refreshing the timestamp, so a request at t=31000 is accepted and recorded
		// again.
		boolean needHint = false;
		if ((instance != null) && (instance.recentRequests != null)) {
			Map mapBillingCodeTime = instance.recentRequests;

			if ((mapBillingCodeTime.containsKey(billingCode))
					&& (System.currentTimeMillis() - ((Long) mapBillingCodeTime
							.get(billingCode)).longValue() <= 30000L)) {
				needHint = true;
				MiscUtils.showToast(getAppContext(), ResourceHelper.getStringId("gc_billing_more_time_error"));
			} else {
				mapBillingCodeTime.put(billingCode, Long.valueOf(System
						.currentTimeMillis()));
			}
		}

		return needHint;
	}

	/**
	 * Returns null when the asset is missing, cannot be decrypted, or does not parse to a channel
	 * list.
	 */
	private static List loadPkgChannelList(Context context) {
		String ppcEncoded = MiscUtils.readAssetAsString(context, "CMGC/ChPkgs.xml");
		try {
			Object obj = MiscUtils.parseResponse(DesCipher.decryptToString(DesCipher
					.hexToBytes(ppcEncoded)).getBytes("UTF-8"));
			if ((obj instanceof PkgChannelListInfo)) {
				return ((PkgChannelListInfo) obj).getPkgChannelList();
			}
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void release() {
		if (instance != null) {
			instance.releaseResources();
		}
	}

	private static void setInstance(BillingManager billingManager) {
		instance = billingManager;
	}

	public static void removeRecentRequest(String billingCode) {
		if ((instance != null) && (instance.recentRequests != null)
				&& (instance.recentRequests.containsKey(billingCode))) {
			instance.recentRequests.remove(billingCode);
		}
	}

	/**
	 * Releases the state before terminating the process, so the receiver and timer are gone before
	 * exit.
	 */
	public static void exitApp() {
		release();
		System.exit(0);
	}

	/**
	 * One-shot read of the value stored under lookupCode(key); returns "" when uninitialised or
	 * when nothing is stored.
	 */
	public static String takeExtraParam(String key) {
		String result = "";
		if ((instance == null) || (instance.chargeConfig == null))
			return result;
		String fKey = instance.chargeConfig.lookupCode(key);

		if (instance.extraParams.containsKey(fKey)) {
			result = (String) instance.extraParams.get(fKey);
			instance.extraParams.remove(fKey);
		}
		return result;
	}

	/**
	 * Writes under the same pkgCode + device-id key as readOrderStatus; nothing is stored for a
	 * non-packaged game.
	 */
	private static void saveGameData(String pValue) {
		String preferenceName = "game_data";
		String pkgCode = getPkgCode();

		if ((instance != null) && (getAppContext() != null)
				&& (!TextUtils.isEmpty(pkgCode))) {
			TelephonyManager tm = (TelephonyManager) getAppContext().getSystemService("phone");

			String pKey = pkgCode + "_" + tm.getDeviceId();

			try {
				pKey = DesCipher.encryptToHex(pKey.getBytes("UTF-8"));
				pValue = DesCipher.encryptToHex(pValue.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException uee) {
				uee.printStackTrace();
			}
			SharedPreferences sp = getAppContext().getSharedPreferences(preferenceName, 0);

			SharedPreferences.Editor editor = sp.edit();

			editor.putString(pKey, pValue);
			editor.commit();
		}
	}

	public static final BillingManager getInstance() {
		return instance;
	}

	/**
	 * Mirror of saveEncodedPref: builds the same encrypted key, returns null when the value is
	 * absent, and otherwise returns the decrypted text.
	 */
	private static String readPrefValue(String preferenceName) {
		String billingCode;

		if ((getAppContext() == null) || (instance == null)
				|| (instance.chargeConfig == null))
		{
			throw new RuntimeException("Cannot find instance or context of billing SDK...");
		}else
		{
			billingCode = instance.chargeConfig.lookupCode("");
		}

		String pKey = AppConstants.imei + "_" + billingCode + preferenceName;
		try {
			pKey = DesCipher.encryptToHex(pKey.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		SharedPreferences prefs = getAppContext().getSharedPreferences(
				"game_data", Context.MODE_PRIVATE);

		String pValue = prefs.getString(pKey, null);
		return TextUtils.isEmpty(pValue) ? null : DesCipher
				.decryptToString(DesCipher.hexToBytes(pValue));
	}

	/**
	 * Encodes the log through LogEncoder and POSTs it; any failure while building or starting the
	 * request is only printed.
	 */
	private static void sendAccessLog(String log) {
		try {
			HttpRequest request = new HttpRequest("http://log.example/charging/log/accessGameLog?random="
					+ randomDigits());

			request.setMethod("POST");
			LogEncoder encoder = new LogEncoder("GameLog");

			request.setBody(encoder.encode(log.getBytes()));
			request.setHeader("content-type", "text/html");
			request.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setBillingCode(String billingCode) {
		this.billingCode = billingCode;
	}

	public static ResultCallback getChargeCallback() {
		return chargeCallback;
	}

	public static boolean isUnityEnabled() {
		return unityEnabled;
	}

	/**
	 * Requests the relation only for a packaged game on a WAP connection that is not yet checked
	 * and has fewer than 3 attempts; RelationCallback receives the pkgCode along with the
	 * response.
	 */
	public final void fetchOrderRelation() {
		String pkgCode = getPkgCode();
		if ((instance != null) && (!TextUtils.isEmpty(pkgCode))
				&& (isWap()) && (!orderChecked) && (retryCount < 3)) {
			retryCount += 1;
			MiscUtils.logMessage("Network", "Fetch order relationship.");

			ChargeConfig.fetchWithPkgCode("http://portal.example/gamecms/wap/item1/client",
					pkgCode, new RelationCallback(this, pkgCode));
		}
	}

	public final void checkNetwork(MessageCallback callback) {
		if (!MiscUtils.isNetworkConnected(appContext))
			callback.showMessage(getAppContext().getString(
					ResourceHelper.getStringId("gc_billing_check_network")));
		else if (MiscUtils.isWifiAndMobileConnected(appContext))
			callback.showMessage(getAppContext().getString(
					ResourceHelper.getStringId("gc_billing_network_multi")));
		else
			orderCallback.process(callback);
	}

	public final void setOrderCallback(OrderCallback orderCallback) {
		this.orderCallback = orderCallback;
	}

	/**
	 * Sends seven comma-joined fields: network type, IMEI, IMSI, CP name, package name, package id
	 * and result code. If formatting fails, an empty message is still sent.
	 */
	public final void reportChargeLog(String commonResultCode) {
		if ((instance == null) || (chargeConfig == null)
				|| (gameInfo == null))
			return;
		String netType = "" + getNetworkType();
		String imei = AppConstants.imei;
		String imsi = AppConstants.imsi;
		String cpName = instance.gameInfo.getCpName();
		String pkgName = chargeConfig.getPkgName();
		String pkgId = chargeConfig.getPkgId();
		String crCode = commonResultCode;
		String message = "";

		try {
			message = MiscUtils.formatTemplate(
					"{0},{1},{2},{3},{4},{5},{6}", true, new String[] {
							netType, imei, imsi, cpName, pkgName, pkgId, crCode });
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendAccessLog(message);
	}

	/**
	 * Joins fifteen fields, including the DES-encrypted WebView user agent, screen size, start
	 * count from incrementStartingFlag, per-code counters and the device identifier. An exception
	 * while collecting them sends an empty message.
	 */
	public final void reportUserAgentInfo() {
		if ((instance == null) || (chargeConfig == null)
				|| (gameInfo == null) || (userAgentSent)) {
			return;
		}
		String message = "";

		try {
			String netType = "" + getNetworkType();
			String userAgent = new WebView(getAppContext())
					.getSettings().getUserAgentString();

			userAgent = DesCipher.encryptDes(userAgent);

			String pkgId = chargeConfig.getPkgId();
			String cpName = instance.gameInfo.getCpName();
			String imei = AppConstants.imei;
			String imsi = AppConstants.imsi;
			String screenSize = instance.getScreenWidth() + "_" + instance.getScreenHeight();
			String deviceId = getDeviceIdentifier(false);
			String otherField = chargeConfig.getChargeVersion();
			String frequency = readPrefValue("starting_flag_");
			String counterSummary = buildCounterSummary();

			message = MiscUtils.formatTemplate("{0},{1},{2},{3},{4},{5},{6},{7},{8},{9},{10},{11},{12},{13},{14}",
					true, new String[] { imei, imsi, frequency, Build.MANUFACTURER,
							Build.MODEL, Build.VERSION.RELEASE, screenSize, netType,
							userAgent, chargeConfig.getSdkCode(), pkgId, cpName, otherField,
							counterSummary, deviceId });
		}catch (Exception e) {
		    e.printStackTrace();
		}
		sendAccessLog(message);
	}

	public final BillingListener getListenerValue()
	{
	    return listener;
	}
	  
	public final ChargeConfig getChargeConfig()
	{
	    return chargeConfig;
	}

	public final List getConsumerCodeList()
	{
	    return consumerCodeList;
	}

	public final OrderCallback getOrderCallback()
	{
	    return orderCallback;
	}

	/**
	 * Drops the reference without cancelling the timer, which lets startOrderTimer create a new
	 * one.
	 */
	public final void clearTimer()
	{
	    orderTimer = null;
	}

	public final Timer getOrderTimer()
	{
	    return orderTimer;
	}

	public final boolean isOrderChecked()
	{
	    return orderChecked;
	}

	public final String getBillingCode()
	{
	    return billingCode;
	}

	public final int getNetType()
	{
	    return netType; 
	}
	  
	public final void clearForceCharge()
	{
	    forceCharge = false;
	}
	 
	public final GameInfo getGameInfo()
	{
	    return gameInfo;
	}
	    
	public final ConfigExtendInfo getConfigExtend()
	{
	    return configExtend;
	}
}
