package com.calmeto.android.common.activity.single;

import android.os.Bundle;
import android.view.View;

/** One entry of SingleActivity's page history: which page (its type id), its arguments, and its view. */
public class PageMessage {
    public final int id;
    public final Bundle bundle;
    public View view;

    public PageMessage(int id, Bundle bundle) {
        this.id = id;
        this.bundle = bundle;
    }
}
