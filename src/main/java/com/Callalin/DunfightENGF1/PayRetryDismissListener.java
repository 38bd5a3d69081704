/*
 * On dismiss, requests payment for the activity's PID only when GameFiles.count is 1 to 4; count 0
 * and any other value do nothing. Each handled case shows waitPayDialog, blocks cancelling,
 * schedules a WaitPayDismissTask to allow cancelling again after 10 seconds, and then calls
 * requestPay with 20 and a second value. These case bodies match PayDismissListener's for counts 1
 * to 4, so keep the two in step when changing either.
 */
package com.Callalin.DunfightENGF1;

import android.content.DialogInterface;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

final class PayRetryDismissListener implements DialogInterface.OnDismissListener {
    PayRetryDismissListener(ItarosActivity a) {
        this.activity = a;
    }

    final ItarosActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        String pid = this.activity.PID;
        Log.i("pay", "dismiss dialog ");
        switch (GameFiles.count) {
            case 1: {
                this.activity.waitPayDialog.show();
                this.activity.waitPayDialog.setCancelable(false);
                Timer timer = new Timer();
                // 10000 ms is 10 seconds. Until then, the user cannot back out of the wait dialog.
                long delay = 10000L;
                TimerTask task = new WaitPayDismissTask(this.activity);
                timer.schedule(task, delay);
                // Count maps to the second argument as follows: 1 gives 3, 2 gives 4, 3 gives 1
                // and 4 gives 5.
                com.cyledor.CyledorPayManager.requestPay(pid, 20, 3);
                break;
            }
            case 2: {
                this.activity.waitPayDialog.show();
                this.activity.waitPayDialog.setCancelable(false);
                Timer timer = new Timer();
                long delay = 10000L;
                TimerTask task = new WaitPayDismissTask(this.activity);
                timer.schedule(task, delay);
                com.cyledor.CyledorPayManager.requestPay(pid, 20, 4);
                break;
            }
            case 3: {
                this.activity.waitPayDialog.show();
                this.activity.waitPayDialog.setCancelable(false);
                Timer timer = new Timer();
                long delay = 10000L;
                TimerTask task = new WaitPayDismissTask(this.activity);
                timer.schedule(task, delay);
                com.cyledor.CyledorPayManager.requestPay(pid, 20, 1);
                break;
            }
            case 4: {
                this.activity.waitPayDialog.show();
                this.activity.waitPayDialog.setCancelable(false);
                Timer timer = new Timer();
                long delay = 10000L;
                TimerTask task = new WaitPayDismissTask(this.activity);
                timer.schedule(task, delay);
                com.cyledor.CyledorPayManager.requestPay(pid, 20, 5);
                break;                       
            }
        }
    }
}
