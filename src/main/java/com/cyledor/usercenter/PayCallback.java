package com.cyledor.usercenter;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.app.IRemoteServiceCallback;

/** Alipay's service calls back here while it pays: it may open its own screen from the game's activity. */
final class PayCallback extends IRemoteServiceCallback.Stub {
    private final MobileSecurePayer payer;

    PayCallback(MobileSecurePayer payer) {
        this.payer = payer;
    }

    public void startActivity(String packageName, String className, int callingPid, Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("CallingPid", callingPid);
        intent.putExtras(bundle);
        intent.setClassName(packageName, className);
        payer.payActivity.startActivity(intent);
    }

    public boolean isHideLoadingScreen() {
        return false;
    }

    public void payEnd(boolean ok, String result) {
    }
}
