/*
 * Gates account login and logout behind ApiClient.checkContext and forwards them to a
 * UserCenterSdk built from the given context.
 */
package com.cyledor.usercenter;

import android.content.Context;
import android.os.Handler;

public final class AccountRequester {
    /**
     * Static, so each new AccountRequester replaces the instance that all existing ones use.
     */
    static UserCenterSdk service;
    private Context context;

    public AccountRequester(Context context) {
        AccountRequester.service = new UserCenterSdk(context);
        this.context = context;
    }

    private void logout(Handler handler) {
        if (ApiClient.checkContext(this.context, handler)) {
            service.logout(handler);
        }
    }

    public void login(UserAccount account, Handler handler) {
        if (ApiClient.checkContext(this.context, handler)) {
            service.login(account, handler);
        }
    }
}
