/*
 * Exposes methods to page script in the activity's WebView through @JavascriptInterface. Script
 * calls run on a WebView background thread, so most of them post a code to activity.handler
 * instead of touching the UI directly. The codes are 1 page loaded, 2 refresh, 3 recharge with url
 * and temp in a Bundle, 4 phone pay, 5 and 12 carrying a string obj, 11 login changed, and 15
 * after a game is recorded. The other methods start activities or dialogs, or return values such
 * as a sign, a serial number or the common parameters. Dialog listeners keep a reference back to
 * this bridge to reach the activity.
 */
package com.selvalin.bridge;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.selvalin.crypto.CryptoUtils;
import com.selvalin.crypto.HexEncoder;
import com.selvalin.sdk.payment.PaymentManager;
import com.selvalin.sdk.uis.EgamefeeWebActivity;
import com.selvalin.sdk.uis.ImageViewActivity;
import com.selvalin.sdk.uis.InputPopupActivity;
import com.selvalin.utils.common.LocalStorage;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class JsBridge {
	public static final String GAME_CODE = "YOUR_GAME_CODE";
	/**
	 * Holds the result of the most recent checkNetwork call.
	 */
	public boolean telecomSim;
	/**
	 * The activity whose handler, WebView and user session every instance call uses; it is set
	 * once in the constructor.
	 */
	EgamefeeWebActivity activity;
	public JsBridge(EgamefeeWebActivity webActivity) {
		this.activity = webActivity;
	}

	/**
	 * Concatenates the four ids, DES-encrypts them with desKey, hex-encodes the ciphertext, turns
	 * CRLF into LF, and returns the MD5 hex of that text. Any exception is only printed, so the
	 * method then returns null.
	 */
	@JavascriptInterface
	public static String buildSign(String serialno, String USERID,
			String gameId, String fromer, String desKey) {
		// 验证码：MD5(DES(流水号,用户ID,游戏代码,发起方))
		String sign = null;
		Log.d("DEBUG", "serialno=" + serialno + " | USERID=" + USERID
				+ " | gameId=" + gameId + " | fromer=" + fromer);
		String souce = serialno + USERID + gameId + fromer;
		Cipher cipher = null;

		try {
			SecureRandom sr = new SecureRandom();

			// DESKeySpec takes the first 8 bytes of desKey in the platform charset. A shorter or
			// null key throws, which lands in the catch and yields null.
			DESKeySpec dks = new DESKeySpec(desKey.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(dks);
			Log.d("密钥2", String.valueOf(key));
			// "DES" without a mode or padding uses the provider's defaults, so a matching sign
			// needs the same settings on the other side.
			cipher = Cipher.getInstance("DES");

			cipher.init(Cipher.ENCRYPT_MODE, key, sr);
			byte[] result = cipher.doFinal(souce.getBytes());
			new HexEncoder(null);
			// Normalizing CRLF to LF means the hash depends only on the hex text and plain line
			// feeds.
			sign = CryptoUtils.md5Hex(HexEncoder.encode(result).replaceAll("\r\n","\n"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("DEBUG", "验证码:" + sign + " souce:" + souce);
		return sign;
	}

	@JavascriptInterface
	public void startRecharge(String userId, String temp) {
		Log.d("userId", userId);
		Message msg1 = new Message();
		Bundle bundle = new Bundle();
		
		// The recharge URL is a fixed base with userId appended, and it reaches the handler under
		// code 3.
		String reChargeUrl = "http://203.0.113.8/recharge/me/charge/" + userId;
		
		bundle.putString("url", reChargeUrl);
		bundle.putString("temp", temp);
		msg1.setData(bundle);
		msg1.what = 3;
		Log.d("reCharge", reChargeUrl + ":" + temp);
		activity.handler.sendMessage(msg1);
	}

	@JavascriptInterface
	public void startPhonePay() {
		Log.d("话费支付", "8888");
		activity.handler.sendEmptyMessage(4);
	}

	@JavascriptInterface
	public void startRefresh() {
		activity.handler.sendEmptyMessage(2);
	}

	@JavascriptInterface
	public void notifyPageLoaded() {
		activity.handler.sendEmptyMessage(1);
	}

	@JavascriptInterface
	public void goBack() {
		activity.goBack();
	}

	@JavascriptInterface
	public void postHandlerCommand(String command) {
		// obtainMessage takes a pooled Message and sets the command string as its obj.
		activity.handler.sendMessage(activity.handler.obtainMessage(5, command));
	}

	@JavascriptInterface
	public void notifyLoginChanged() {
		activity.handler.sendEmptyMessage(11);
	}

	@JavascriptInterface
	public static void printJsCall(String s) {
		System.out.println("JsCallService s=" + s);
	}

	@JavascriptInterface
	public static void doNothing() {
	}

	/** 获取各个渠道标识 */
	@JavascriptInterface
	public static String getChannelId() {
		return PaymentManager.getToolKey();
	}

	/**
	 * Queries PaymentManager on every call and caches the answer in telecomSim before returning
	 * it.
	 */
	@JavascriptInterface
	public boolean checkNetwork() {
		telecomSim = PaymentManager.isChinaTelecomSim();
		Log.d("本网？", telecomSim + "");
		return telecomSim;
	}

	@JavascriptInterface
	public static String generateSerialNo() {
		// 取一个两位的随机数（10-99）
		int a = 0;
		// The loop runs at least once because a starts at 0. Math.random() * 100 stays below 100,
		// so a always ends between 10 and 99 with two digits.
		while (a < 10) {
			a = (int) (Math.random() * 100);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// A 17-digit millisecond timestamp plus the two random digits gives a 19-digit serial
		// number.
		String serialno = sdf.format(new Date()) + a;
		Log.d("DEBUG", "serialno:" + serialno);
		return serialno;
	}

	@JavascriptInterface
	public void showSysBrowse(String url) {
		System.out.println("showSysBrowse url=" + url);
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		// After the prefix, a ? can never be at index 0, so > 0 detects an existing query and the
		// parameters are joined with & instead of ?.
		if (url.indexOf("?") > 0) {
			url += "&" + CommonParams.getCommonParams(activity);

		} else {
			url += "?" + CommonParams.getCommonParams(activity);
		}
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		activity.startActivity(intent);
	}

	@JavascriptInterface
	public String getCommonParam() {
		return CommonParams.getCommonParams(activity);
	}

	/**
	 * Acts only when a payment callback is registered: 0 maps to the success message and any other
	 * status to failure. The callback gets that text and the activity finishes. With no callback,
	 * nothing happens.
	 */
	@JavascriptInterface
	public void onPayResult(int bizStatusResult) {
		Log.d("00", "00");
		if (PaymentManager.getCallback() != null) {
			Log.d("002", "002");
			String msgResult;
			if (bizStatusResult == 0) {
				msgResult = "支付成功！";
			} else {
				msgResult = "支付失败！";
			}
			PaymentManager.getCallback().onResult((msgResult));
			activity.finish();
		}
	}

	@JavascriptInterface
	public void getHotGames() {

		System.out.println("getHotGames game=" + "");

		// Posts code 12 with a script that calls setHotGames with an empty string.
		activity.handler.sendMessage(activity.handler.obtainMessage(12,
				"setHotGames('')"));
	}

	/** 显示Toast弹框 */
	@JavascriptInterface
	public void showToast(String toast) {

		Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 记录最近玩过的游戏
	 */
	@JavascriptInterface
	public void recordHotGame(String game) {
		// Updates the in-memory session first, then posts code 15, then persists the updated
		// session through LocalStorage.
		activity.userSession.addHotGame(game);
		activity.handler.sendMessage(activity.handler.obtainMessage(15));
		LocalStorage.saveUser(activity, activity.userSession);
	}

	/** 打开客户端游戏大厅 先判断手机里面是否已经安装了爱游戏客户端 如果没有安装，提示用户下载。 如果安装了，则打开客户端。 */
	@JavascriptInterface
	public void openGameClient(String type, String link) {
		// A null or empty type ends the call, and only "client" and "web" lead to any action.
		if (TextUtils.isEmpty(type)) {
			return;
		}
		if (type.equals("client")) {
			PackageManager pm = activity.getPackageManager();
			try {
				// getPackageInfo throws when the client package is not installed, which drops into
				// the catch and offers a download dialog. A failure to start the activity lands in
				// the same catch.
				pm.getPackageInfo("com.egame", PackageManager.GET_ACTIVITIES);
				Intent intent = new Intent();
				ComponentName cn = new ComponentName("com.egame",
						"com.egame.app.FlashScreenActivity");
				intent.setComponent(cn);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The client's splash activity receives type 2 and the link as extras.
				intent.putExtra("type", 2);
				intent.putExtra("link", link);
				activity.startActivity(intent);
			} catch (Exception e) {
				new AlertDialog.Builder(activity)
						.setMessage("您还没有安装爱游戏客户端大厅, 立刻下载吗?")
						.setPositiveButton("下载", new DownloadClientClickListener(this))
						.setNeutralButton("取消", null).create().show();
			}
		} else if (type.equals("web")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Opens a details page in a browser with link appended to the path.
			intent.setData(Uri
					.parse("http://games.example/c/game/details/"
							+ link));
			activity.startActivity(intent);
		}

	}

	@JavascriptInterface
	public static String getDeviceInfo() {

		return "";
	}

	@JavascriptInterface
	public static void clearGameCache() {

	}

	/** 通过发送短信 sendTo 接收方的手机号码.多个号码使用逗号隔开 sendContent 发送的文本内容 */
	@JavascriptInterface
	public void sendSms(String sendTo, String sendContent) {
		System.out.println("phoneNumbers = " + sendTo);
		// A null or empty recipient list ends the call before anything is built.
		if (sendTo == null || sendTo.length() <= 0) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		String[] phoneArray = sendTo.split(",");
		for (String phone : phoneArray) {
			if (!TextUtils.isEmpty(phone)) {
				// Numbers are joined with ',' when the brand contains MOT or SAMSUNG and with ';'
				// otherwise. For example, "111,,222" on other brands gives 111;222, because empty
				// entries are skipped.
				if (TextUtils.isEmpty(Build.BRAND)) {
					sb.append(phone).append(";");
				} else if (Build.BRAND.toUpperCase().indexOf("MOT") >= 0
						|| Build.BRAND.toUpperCase().indexOf("SAMSUNG") >= 0) {
					sb.append(phone).append(",");
				} else {
					sb.append(phone).append(";");
				}

			}
		}
		// Drops the trailing separator the loop leaves, guarded so that an all-empty list stays
		// empty.
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		// Without a non-empty body no composer opens, even when there are valid numbers.
		if (sendContent != null && sendContent.length() > 0) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SENDTO);
			sendIntent.setData(Uri.parse("smsto:" + sb.toString()));
			sendIntent.putExtra("sms_body", sendContent);
			activity.startActivity(sendIntent);
		}
	}

	@JavascriptInterface
	public void showChoiceDialog(String content, final String callback) {
		// Only the confirm button runs the callback through CallbackClickListener; cancel just
		// closes the dialog.
		new AlertDialog.Builder(activity)
				.setTitle("请选择").setMessage(content)
				.setPositiveButton("确定", new CallbackClickListener(this, callback))
				.setNegativeButton("取消", null).show();

	}

	@JavascriptInterface
	public void showTextInputDialog(String title, final String text,
			final String hint, final String callBack, final String patternStr,
			final String formatErrorTip) {
		System.out.println("openTextDialog callBack=" + callBack + ",title="
				+ title + ",text=" + text + ",hint=" + hint + ",patternStr="
				+ patternStr + ",formatErrorTip=" + formatErrorTip);
		// The listener reads this same EditText on confirm. text pre-fills it, and hint is shown
		// in the field, used as the empty-input toast, and checked for the nickname rule.
		final EditText editText = new EditText(activity);
		editText.setText(text);
		editText.setHint(hint);
		new AlertDialog.Builder(activity)
				.setTitle(title).setIcon(android.R.drawable.ic_dialog_info)
				.setView(editText)
				.setPositiveButton("确定", new InputDialogClickListener(this, editText, hint, callBack, patternStr, formatErrorTip))
				.setNegativeButton("取消", null).show();
	}

	@JavascriptInterface
	public void showImage(final String imageUrl) {
		// A null or empty URL is ignored.
		if (TextUtils.isEmpty(imageUrl)) {
			return;
		}
		System.out.println("showImage imageUrl = " + imageUrl);

		Bundle bundle = ImageViewActivity.createExtras(imageUrl);
		Intent intent = new Intent(activity, ImageViewActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);

	}

	/** 弹出输入框 参数为逗号分隔的5项 */
	@JavascriptInterface
	public void showPopupInput(String param) {
		if (TextUtils.isEmpty(param)) {
			return;
		}
		System.out.println("showPopupInput param = " + param);
		// A limit of 5 keeps every comma after the fourth in the last item: "a,b,c,d,e,f" gives
		// five items ending with "e,f". Fewer than five items opens nothing.
		String[] paramArray = param.split(",", 5);
		System.out.println("showPopupInput param length = " + param.length());
		if (paramArray.length == 5) {
			Bundle bundle = InputPopupActivity.createExtras(paramArray);
			Intent intent = new Intent(activity, InputPopupActivity.class);
			intent.putExtras(bundle);
			// The result returns to the activity's onActivityResult under request code 100.
			activity.startActivityForResult(intent, 100);
		}

	}

	@JavascriptInterface
	public void showImagePicker() {
		// The item array is looked up by resource name at runtime, and getIdentifier returns 0
		// when no array has that name.
		new AlertDialog.Builder(activity).setItems(activity.getResources().getIdentifier("egame_get_pic",
				"array", activity.getPackageName()), new ImagePickerClickListener(this)).create().show();
	}

}
