package com.Callalin.DunfightENGF1;

import java.util.TimerTask;

/**
 * Runs once after the wait delay, so the user can cancel the wait dialog again.
 */
final class WaitPayDismissTask extends TimerTask {
    private WaitPayDismissTask(ItarosActivity a) {
        super();
        this.activity = a;
    }

    /**
     * The byte argument is ignored.
     */
    WaitPayDismissTask(ItarosActivity a, byte b) {
        this(a);
    }

    final ItarosActivity activity;

    @Override
    public final void run() {
        this.activity.waitPayDialog.setCancelable(true);
        cancel();
    }
}
