/*
 * Routes storage-related requests to a UserCenterSdk: record listing, file delete, download,
 * upload, archive and info fetch. The constructor loads the saved storage value from the
 * CYLEDOR_SDK preferences into a static field. Each request method proceeds only when
 * ApiClient.checkContext accepts the context and ApiClient.checkStorage accepts that value.
 * Context, service and storage are static and shared across instances.
 */
package com.cyledor.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

public final class SessionManager {
    static UserCenterSdk service;
    private static Context context;
    public static String storage = null;

    private SessionManager(Context context) {
        SessionManager.context = context;
        SessionManager.service = new UserCenterSdk(SessionManager.context);
        SharedPreferences sp = SessionManager.context.getSharedPreferences(
                "CYLEDOR_SDK", Context.MODE_PRIVATE);
        // Null when nothing is saved under "storage". The field is public, so other code may read
        // or replace it.
        storage = sp.getString("storage", null);
    }

    private void request(String uid, Handler handler) {
        // The two checks run in order and short-circuit, so checkStorage is skipped when the
        // context check fails.
        if (ApiClient.checkContext(SessionManager.context, handler)
                && ApiClient.checkStorage(storage, handler)) {
            service.fetchRecords(uid, handler);
        }
    }

    private void requestWithTwoParams(String token, String uid, Handler handler) {
        if (ApiClient.checkContext(SessionManager.context, handler)
                && ApiClient.checkStorage(storage, handler)) {
            service.deleteFile(token, uid, handler);
        }
    }

    private void requestWithThreeParams(String uid, String token, String tradeNo, Handler handler) {
        if (ApiClient.checkContext(SessionManager.context, handler)
                && ApiClient.checkStorage(storage, handler)) {
            service.downloadFile(uid, token, tradeNo, handler);
        }
    }

    private void requestAlt(String token, Handler handler) {
        if (ApiClient.checkContext(SessionManager.context, handler)
                && ApiClient.checkStorage(storage, handler)) {
            service.fetchInfo(token, handler);
        }
    }

    private void requestAltWithThreeParams(String token, String uid, String tradeNo, Handler handler) {
        if (ApiClient.checkContext(SessionManager.context, handler)
                && ApiClient.checkStorage(storage, handler)) {
            service.uploadFile(token, uid, tradeNo, handler);
        }
    }

    private void requestOther(String token, String mark, String play_uid, Handler handler) {
        if (ApiClient.checkContext(SessionManager.context, handler)
                && ApiClient.checkStorage(storage, handler)) {
            service.archiveFile(token, mark, play_uid, handler);
        }
    }
}
