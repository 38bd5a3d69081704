/*
 * Handles the result of redeeming an activation code. Success saves the device code and then calls
 * launchItaros; failure shows msg in a long toast and reopens the activation dialog for another
 * try.
 */
package com.Callalin.DunfightENGF1;

import android.widget.Toast;

final class ActivationCallback implements com.cyledor.ExchangeCallback {
    ActivationCallback(ActivationCodeListener a) {
        this.owner = a;
    }

    final ActivationCodeListener owner;

    @Override
    public final void onSuccess() {
        this.owner.activity.saveDeviceCode();

        this.owner.activity.launchItaros();
    }

    @Override
    public final void onFailure(String msg) {
        Toast.makeText(this.owner.activity, msg, 1).show();
        this.owner.activity.showActivationDialog();
    }
}
