/*
 * On any click, opens the system wireless settings screen with request code 0, so the activity's
 * onActivityResult gets code 0 when the user returns.
 */
package com.Callalin.DunfightENGF1;

import android.content.DialogInterface;
import android.content.Intent;

final class WirelessSettingsListener implements DialogInterface.OnClickListener {
    WirelessSettingsListener(MainActivity a) {
        this.activity = a;
    }

    final MainActivity activity;

    @Override
    public final void onClick(DialogInterface d, int which) {
        this.activity.startActivityForResult(new
                                             Intent("android.settings.WIRELESS_SETTINGS"),
                                             0);
    }
}
