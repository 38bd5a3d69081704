/*
 * Base class for pages hosted by SingleActivity, which calls attach, then setBundle, then
 * createView, and uses the returned view as its content.
 */
package com.calmeto.android.common.activity.single;

import android.os.Bundle;
import android.view.View;

public abstract class SinglePage {
    public SingleActivity activity = null;
    protected Bundle bundle = null;

    public abstract View createView();

    private SinglePage self() {
        return this;
    }

    private static void noOpDestroy() {
    }

    private static void noOpPause() {
    }

    private static boolean alwaysTrue() {
        return true;
    }

    public final void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public final void attach(SingleActivity activity) {
        this.activity = activity;
    }

    public abstract void onShow();

    /**
     * Returning false makes SingleActivity swallow the back key.
     */
    public abstract boolean canGoBack();

    public void onPasswordLength(int length) {
    }
}
