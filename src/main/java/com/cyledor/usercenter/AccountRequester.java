package com.cyledor.usercenter;

import android.content.Context;
import android.os.Handler;

public final class AccountRequester {
    static UserCenterSdk service;
    private Context context;

    public AccountRequester(Context context) {
        AccountRequester.service = new UserCenterSdk(context);
        this.context = context;
    }

    private void requestAccount(Handler handler) {
        if (ApiClient.checkContext(this.context, handler)) {
            service.fetchConfig(handler);
        }
    }

    public void requestAccountWithMessage(OrderInfo2 order, Handler handler) {
        if (ApiClient.checkContext(this.context, handler)) {
            service.submitParams(order, handler);
        }
    }
}
