/*
 * Stand-in for the China Unicom SMS billing SDK (com.multimode_billing_sms.ui.SmsSender). Its pay
 * dialog shows the seller, hotline, game, item and price; "Buy" sends the item's VAC code by text
 * message to the billing number and waits for the network's answer: sent means paid (1), not sent
 * means failed (2); "Cancel" reports 4. The phone's SMS network decides (in a test, its own call).
 */
package com.multimode_billing_sms.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

public final class SmsSender {
    public static final String BILLING_NUMBER = "10655000";
    static final String ACTION_SENT = "com.multimode_billing_sms.SENT";

    private static SmsSender instance;
    private boolean simReady;
    private ProgressDialog progress;

    private SmsSender() {
    }

    public static synchronized SmsSender getInstance() {
        if (instance == null) {
            instance = new SmsSender();
        }
        return instance;
    }

    public boolean isSimReady() {
        return simReady;
    }

    public void markSimReady() {
        simReady = true;
    }

    public void showPayDialog(final Context context, String company, String hotline, String game,
            String product, String price, final String vacCode, final PayCallback callback) {
        String text = "Seller: " + company + "\nHotline: " + hotline + "\nGame: " + game
                + "\nItem: " + product + "\nPrice: " + price + " yuan, charged by text message";
        new AlertDialog.Builder(context).setTitle("China Unicom payment").setMessage(text)
                .setCancelable(false)
                .setPositiveButton("Buy", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        send(context, vacCode, callback);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(4);
                        callback.onDismissed();
                    }
                }).show();
    }

    private void send(Context context, String vacCode, final PayCallback callback) {
        if (vacCode == null) {
            callback.onResult(2);
            return;
        }
        progress = ProgressDialog.show(context, "", "Sending…", true, false);
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent intent) {
                c.unregisterReceiver(this);
                callback.onResult(getResultCode() == Activity.RESULT_OK ? 1 : 2);
                callback.onDismissed();
            }
        }, new IntentFilter(ACTION_SENT));
        PendingIntent sent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_SENT), 0);
        SmsManager.getDefault().sendTextMessage(BILLING_NUMBER, null, vacCode, sent, null);
    }

    public void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }
}
