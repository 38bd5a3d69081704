/*
 * Activity that turns its launch extras into an order, signs requestId$amount$productName$time
 * with HmacDigest and starts GuiderActivity for a result. When the result comes back,
 * onActivityResult recomputes an HMAC over the returned fields. It sends 90000 when that HMAC
 * matches the returned hmac and 90001 otherwise. The message goes through the static
 * resultHandler, a MessageForwardHandler that relays it to PaymentSdk.resultHandler. orderParams,
 * built in onCreate, is the message payload, so onCreate must have run before a result arrives.
 */
package com.cyledor.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.calmeto.android.biz.plugin.activity.GuiderActivity;
import com.calmeto.android.common.crypto.HmacDigest;
import com.calmeto.android.plugin.template.SDKSingleActivity;

import org.json.JSONObject;

public class CKYeePayActivity extends Activity {

	/**
	 * Static, so each new instance's onCreate replaces it, and results from any instance go
	 * through the most recently created handler.
	 */
	private static Handler resultHandler;

	/**
	 * Order JSON with name, money, desc and order_id, sent as obj of the result message.
	 */
	private JSONObject orderParams;

	/**
	 * OrderInfo passed as the serialized extra productInfo; OrderIdTask sets this extra together
	 * with yeePayOrderId and yeePaySupport.
	 */
	private OrderInfo getProductInfo() {
		return (OrderInfo) getIntent().getSerializableExtra(
				"productInfo");
	}

	private String getYeePayOrderId() {
		return getIntent().getStringExtra("yeePayOrderId");
	}

	/**
	 * Defaults to 0 when the extra is absent; 0 matches no case of the option switch in onCreate,
	 * so every payment option flag stays false.
	 */
	private int getYeePaySupport() {
		return getIntent().getIntExtra("yeePaySupport", 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Defaults to 90001; only a matching HMAC below raises it to 90000.
		Message msg = new Message();
		msg.what = 90001;
		msg.obj = orderParams;
		// A null Intent carries no fields to check, so the order status is asked of the server
		// through fetchAppKey with this order id.
		if (intent == null) {
			UserCenterSdk.fetchAppKey(getYeePayOrderId(),resultHandler);
			finish();
			return;
		}
		// Results for any other request code are ignored.
		if (requestCode == YEEPAY_PLUG_RS) {
			if (resultCode == 0) {
				String result = intent.getStringExtra("returnCode");
				String errorMsg = intent.getStringExtra("errMsg");
				String customerNumber = intent
						.getStringExtra("customerNumber");
				String requestID = intent
						.getStringExtra("requestId");
				String amount = intent.getStringExtra("amount");
				String time = intent.getStringExtra("time");
				String hmac = intent.getStringExtra("hmac");
				String appId = intent.getStringExtra("appId");
				// Diff signed parameter with the newly computed hmac.
				String data = result + "$" + customerNumber + "$" + requestID + "$"
						+ amount + "$" + appId + "$" + errorMsg + "$" + time;

				String SDKKey = "";

				HmacDigest.getInstance();
				String expectedhmac = HmacDigest.computeHmac(
						data, SDKKey);
				 Log.d("test", customerNumber+"\n"+ requestID+"\n"+
				 amount+"\n"+time+"\n"+hmac+"\n"+appId+"\n"+result+"\n"+errorMsg+"\n"+expectedhmac+"\n\n\n"+data);
				// A null hmac extra makes equals return false, which keeps 90001.
				if (expectedhmac.equals(hmac)) {
					msg.what = 90000;
				}
				resultHandler.sendMessage(msg);
				finish();
			} else {
				resultHandler.sendMessage(msg);
				finish();
			}
		}
	}

	/**
	 * Request code that links onActivityResult to the launch made at the end of onCreate.
	 */
	private static final int YEEPAY_PLUG_RS = 19890702;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Log.d("test", "CkYeepayActivity：onCreate（）");
		// Created with no looper argument, so it is bound to the thread running onCreate, and
		// forwarded messages are handled on that thread.
		resultHandler = new MessageForwardHandler();

		orderParams = new JSONObject();
		orderParams = UserCenterSdk.putJsonValue(orderParams, "name",
				getProductInfo().getName());
		orderParams = UserCenterSdk.putJsonValue(orderParams, "money",
				getProductInfo().getMoney());
		orderParams = UserCenterSdk.putJsonValue(orderParams, "desc",
				getProductInfo().getDescription());
		orderParams = UserCenterSdk.putJsonValue(orderParams, "order_id",
				getYeePayOrderId());

        // 易宝支付的商户订单号
		String requestId = getYeePayOrderId();

		// 商品名称
		String productName = getProductInfo().getName();

		// 支付金额
		String amount = getProductInfo().getMoney();

		int yeePaySupport = getYeePaySupport();

		Intent intent = new Intent(this, GuiderActivity.class);

		/*
		 * Params for creating your parameter data string.
		 */
		String time = "" + System.currentTimeMillis();
		// The signed fields are also sent as the extras requestId, amount, productName and time,
		// alongside the hmac.
		String data = "" + requestId + "$" + amount + "$" + productName + "$" + time;
		// Sign the data string with an HMAC.
		HmacDigest.getInstance();
		String hmac = HmacDigest.computeHmac(data, "");

		// Putting the parameters to Intent object.

		// The following should be your own request Id for one request -> order.
		intent.putExtra("requestId", requestId);

		intent.putExtra("customerNumber", "");

		intent.putExtra("productName", productName);

		// App's ID (the SDK consumer application running this activity).
		intent.putExtra("appId", this.getPackageName());
		Log.d("test", getPackageName());

		// The following should be your own description/summary about your
		// product.
		intent.putExtra("productDesc", getProductInfo()
				.getDescription());

		// The following should be your hmac digest.
		intent.putExtra("hmac", hmac);

		// The request money value.
		intent.putExtra("amount", amount);

		// Time string.
		intent.putExtra("time", time);

        //当前用户是否进行快捷认证确认流程
		intent.putExtra("isBindCard", false);

		intent.putExtra("", "SDKPaymentPlugin");

		// Make the flag default to false.
		intent.putExtra("isShow credits", false);
		intent.putExtra("isShow debits", false);
		intent.putExtra("isShow games", false);
		intent.putExtra("isShow mobiles", false);
		// Check the flags to show/show up the specific payment options.
		switch (yeePaySupport) {
		case 1:
			// 全部支持
			intent.putExtra("isShow credits", true);
			intent.putExtra("isShow debits", true);
			intent.putExtra("isShow games", true);
			intent.putExtra("isShow mobiles", true);
			break;
		case 2:
			// 银行卡支持
			intent.putExtra("isShow credits", true);
			intent.putExtra("isShow debits", true);
			break;
		case 3:
			// 游戏卡支持
			intent.putExtra("isShow games", true);
			break;
		case 4:
			// 手机充值卡支持
			intent.putExtra("isShow mobiles", true);
			break;
		}

		// 调用接口
		intent.putExtra("start activitiy", SDKSingleActivity.class);
		startActivityForResult(intent, YEEPAY_PLUG_RS);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back is consumed here, so it does not close the activity while the payment result is
		// pending.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
