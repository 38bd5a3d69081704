package com.calmeto.android.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;

/**
 * A background request with a loading dialog: the dialog shows while runInBackground works off
 * the UI thread, then handleResult gets the result on the UI thread and hands it to callback.
 */
public abstract class DialogTask extends AsyncTask<Object, Integer, Object> {
    protected final Activity activity;
    private final AlertDialog dialog;
    protected LifecycleCallback callback;

    public DialogTask(Activity activity) {
        this(activity, null);
    }

    public DialogTask(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void setCallback(LifecycleCallback callback) {
        this.callback = callback;
    }

    public boolean isRunning() {
        return getStatus() != Status.FINISHED && !isCancelled();
    }

    protected abstract Object runInBackground(Object... params);

    /** Returns an error text to show, or null. */
    protected abstract String handleResult(Object result);

    @Override
    protected void onPreExecute() {
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        dismissDialog();
        String errMsg = handleResult(result);
        if (errMsg != null) {
            DialogUtil.showMessage(activity, errMsg);
        }
    }

    @Override
    protected void onCancelled() {
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
