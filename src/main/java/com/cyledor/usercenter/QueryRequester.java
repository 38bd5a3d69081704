/*
 * Checks the stored login token through a UserCenterSdk once ApiClient.checkContext accepts the
 * context; results go to the given handler.
 */
package com.cyledor.usercenter;

import android.content.Context;
import android.os.Handler;

public final class QueryRequester {
    static UserCenterSdk service;
    private Context context;

    private QueryRequester(Context context) {
        QueryRequester.service = new UserCenterSdk(context);
        this.context = context;
    }

    private void requestQuery(Handler handler) {
        if (ApiClient.checkContext(this.context, handler)) {
            service.checkLoginToken(handler);
        }
    }
}
