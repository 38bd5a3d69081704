/*
 * Registers the app with an app key and a secret key through a UserCenterSdk, but only after
 * ApiClient.checkContext accepts the stored context.
 */
package com.cyledor.usercenter;

import android.content.Context;
import android.os.Handler;

public final class PayRequester {
    /**
     * Replaced by every new PayRequester.
     */
    static UserCenterSdk service;
    Context context;

    public PayRequester(Context context) {
        PayRequester.service = new UserCenterSdk(context);
        this.context = context;
    }

    public final void submitForm(String appKey, String secretKey, Handler resultHandler) {
        if (ApiClient.checkContext(this.context, resultHandler)) {
            PayRequester.service.registerApp(resultHandler, appKey, secretKey);
        }
    }
}
