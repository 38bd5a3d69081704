/*
 * Stand-in for the Google Play in-app billing service of the billing sample that ItarosActivity
 * keeps a field of. Nothing binds to it or starts it; it answers no binding.
 */
package com.Callalin.DunfightENGF1;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BillingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
