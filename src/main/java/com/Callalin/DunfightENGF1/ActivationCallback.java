package com.Callalin.DunfightENGF1;

import android.widget.Toast;

final class ActivationCallback implements com.cyledor.e {
    ActivationCallback(ActivationCodeListener a) {
        this.owner = a;
    }

    final ActivationCodeListener owner;

    @Override
    public final void a() {
        MainActivity.access$700(this.owner.activity);

        this.owner.activity.launchItaros();
    }

    @Override
    public final void a(String msg) {
        Toast.makeText(this.owner.activity, msg, 1).show();
        this.owner.activity.showActivationDialog();
    }
}
