package cn.lorviria.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.Callalin.DunfightENGF.R;

/**
 * The premium-SMS confirmation screen: shows the confirmation text, sends one SMS of the order to
 * the fee code when the user agrees, and tells the callback success, failure or cancel.
 */
public class SMS extends Activity {
	static final int MSG_SEND = 102;

	/** 1 while a message is out, 2 once it was sent, -1 when sending failed. */
	static int sendState;
	static boolean sending;
	static int simState;
	static String destAddress;
	static String messageText;
	static String statusMessage;
	/** The charge point (toolkey) that the callback is told about. */
	public static String toolkey;
	/** The SIM type that the caller found: -2 no SIM, -3 not the operator's card. */
	public static int simType;

	private static SmsCallback callback;
	private static String confirmText;
	private static String successText;

	Handler handler;
	BroadcastReceiver sentReceiver;
	SmsManager smsManager;
	View startButton;
	View cancelButton;
	TextView statusView;
	private StartClickListener startListener;

	/** Shows the screen for one order: the SMS carries the order id to the fee code. */
	public static void show(String orderId, Activity host, SmsCallback cb, String feeCode,
			String confirm, String success, String toolkey) {
		callback = cb;
		destAddress = feeCode;
		messageText = orderId;
		confirmText = confirm;
		successText = success;
		SMS.toolkey = toolkey;
		sendState = 0;
		host.startActivity(new Intent(host, SMS.class));
	}

	static boolean isSimReady(int state) {
		return state == TelephonyManager.SIM_STATE_READY;
	}

	/** The operator accepted the message. */
	static void notifySent() {
		if (callback != null) {
			callback.onResult(toolkey);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lorviria_sms);
		handler = new SmsHandler(this);
		sentReceiver = new SmsSendReceiver(this);
		smsManager = SmsManager.getDefault();
		simState = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
		statusMessage = getString(R.string.sms_sending);
		statusView = (TextView) findViewById(R.id.sms_status);
		statusView.setText(confirmText);
		startButton = findViewById(R.id.sms_start);
		cancelButton = findViewById(R.id.sms_cancel);
		startListener = new StartClickListener(this);
		startButton.setOnClickListener(new MessageClickListener(this));
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(105);
			}
		});
	}

	void sendMessages() {
		startListener.onClick(startButton);
	}

	void recordSendMessage() {
		sendState = 1;
		Log.i("SMS", "send " + messageText + " to " + destAddress);
	}

	void finishSend() {
		unregister();
		statusView.setText(successText);
		finish();
	}

	void failedSend() {
		unregister();
		sending = false;
		statusView.setText(R.string.sms_failed);
		startButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		if (callback != null) {
			callback.onResultWithCode(toolkey, sendState == -1 ? sendState : simType);
		}
	}

	void cancelSend() {
		if (callback != null) {
			callback.onError(toolkey);
		}
		finish();
	}

	private void unregister() {
		try {
			unregisterReceiver(sentReceiver);
		} catch (IllegalArgumentException notRegistered) {
			// the send failed before the receiver was registered
		}
	}
}
