package com.calmeto.android.common.util;

/** Receives the reply of a request task on the UI thread. */
public interface LifecycleCallback {
    void onComplete(Object result);
}
