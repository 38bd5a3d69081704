/*
 * Timer task that makes waitPayDialog cancelable again and then cancels itself, so it runs at most
 * once.
 */
package com.Callalin.DunfightENGF1;

import java.util.TimerTask;

final class WaitPayDismissTask extends TimerTask {
    WaitPayDismissTask(ItarosActivity a) {
        super();
        this.activity = a;
    }

    final ItarosActivity activity;

    @Override
    public final void run() {
        this.activity.waitPayDialog.setCancelable(true);
        cancel();
    }
}
