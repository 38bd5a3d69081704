package com.cyledor.usercenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Checks that Alipay's secure-payment service is on the phone. When it is not, the plug-in APK that
 * the game may bundle (assets/alipay_plugin.apk) is copied out, checked and handed to the
 * installer (ApkVerifyTask, ApkInstallHandler), and the payment waits for another try.
 */
final class PaymentHelper {
    static final String ALIPAY_PACKAGE = "com.alipay.android.app";
    static final String PLUGIN_ASSET = "alipay_plugin.apk";

    Context context;
    Handler handler;
    ProgressDialog progressDialog;

    PaymentHelper(Context context) {
        this.context = context;
        this.handler = new ApkInstallHandler(this);
    }

    boolean isReady() {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            installPlugin();
            return false;
        }
    }

    private void installPlugin() {
        try {
            File apk = new File(context.getCacheDir(), PLUGIN_ASSET);
            InputStream in = context.getAssets().open(PLUGIN_ASSET);
            try {
                OutputStream out = new FileOutputStream(apk);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0;) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            progressDialog = ApiClient.showProgress(context, "", "正在检查支付插件…", false);
            new Thread(new ApkVerifyTask(this, apk.getPath())).start();
        } catch (Exception e) {
            // no plug-in ships with the game: the payment reports that it cannot run
        }
    }
}
