/*
 * Registers a UserAccount through a UserCenterSdk, but only after ApiClient.checkContext accepts
 * the stored context; results go to the given handler.
 */
package com.cyledor.usercenter;

import android.content.Context;
import android.os.Handler;

public final class RecordRequester {
    static UserCenterSdk service;
    private Context context;

    public RecordRequester(Context context) {
        RecordRequester.service = new UserCenterSdk(context);
        this.context = context;
    }

    public void register(UserAccount account, Handler handler) {
        if (ApiClient.checkContext(this.context, handler)) {
            service.register(account, handler);
        }
    }
}
