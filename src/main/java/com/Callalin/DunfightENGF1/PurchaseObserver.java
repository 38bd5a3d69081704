/*
 * Starts billing intents from an activity and posts results to a Handler, leaving four callbacks
 * to subclasses. The constructor finds startIntentSender on the activity's runtime class by
 * reflection and caches it. startPendingIntent calls that method when it was found, and otherwise
 * sends the PendingIntent directly.
 */
package com.Callalin.DunfightENGF1;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;

/*
 * Receives the billing callbacks; results are posted to the handler.
 *
 * Subclasses implement the callbacks.
 */
public abstract class PurchaseObserver {

    private static final String TAG = "PurchaseObserver";

    /**
     * getMethod needs these types in exactly this order to match the startIntentSender signature.
     */
    private static final Class[] startIntentSenderTypes = {
            IntentSender.class, // intentSender
            Intent.class, // fillIntent
            int.class, // flagsMask
            int.class, // flagsValues
            int.class // extraFlags
    };
    
    // method object for starting intent sender if it is available
    private Method startIntentSenderMethod;
    /**
     * Shared by every startPendingIntent call; each call overwrites all five slots before
     * invoking.
     */
    private Object[] invokeArgs = new Object[5]; // reusable method invoke arguments
    
    private final Activity activity;
    private final Handler handler;

    public PurchaseObserver(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        try {
            // A SecurityException or a missing method both leave the field null, which sends
            // startPendingIntent down the PendingIntent.send branch.
            startIntentSenderMethod = activity.getClass().getMethod("startIntentSender", startIntentSenderTypes);
        } catch (SecurityException e) {
            startIntentSenderMethod = null;
        } catch (NoSuchMethodException e) {
            // Not available: fall back to PendingIntent.send.
            startIntentSenderMethod = null;
        }
    }

    public abstract void onPurchaseResponse(final BillingResult response);

    public abstract void onResultReceived();

    public abstract void onRestoreResponse(final BillingResult response);

    public abstract void onServiceConnected();

    private void postResult(final PurchaseState purchaseState, final String productId, final int quantity,
                    final long purchaseTime, final String developerPayload) {
        // The task runs on the handler's thread, where its run only calls onResultReceived.
        handler.post(new PurchaseTask(this, purchaseState, productId, quantity, purchaseTime, developerPayload));
    }
        
    private void lookupStartIntentSender() {
        try {
            // Repeats the constructor's lookup and replaces the cached method, or sets it to null
            // on failure.
            startIntentSenderMethod = activity.getClass().getMethod("startIntentSender", startIntentSenderTypes);
        } catch (SecurityException e) {
            startIntentSenderMethod = null;
        } catch (NoSuchMethodException e) {
            // Not available: fall back to PendingIntent.send.
            startIntentSenderMethod = null;
        }
    }

    final void startPendingIntent(PendingIntent pendingIntent, Intent intent) {
        if (startIntentSenderMethod != null) {
            try {
                invokeArgs[0] = pendingIntent.getIntentSender();
                invokeArgs[1] = intent;
                // A zero flag mask, zero flag values and zero extra flags leave the intent's flags
                // unchanged.
                invokeArgs[2] = 0;
                invokeArgs[3] = 0;
                invokeArgs[4] = 0;
                startIntentSenderMethod.invoke(activity, invokeArgs);
            } catch(Exception e) {
                // A failed reflective call is only logged; it does not fall back to
                // PendingIntent.send.
                Log.e(TAG, "error starting activity", e);
            }

        } else {
            try {
                // Request code 0; the intent is passed as the fill-in for the pending one.
                pendingIntent.send(activity, 0 /* code */, intent);
            } catch (PendingIntent.CanceledException e) {
                Log.e(TAG, "error starting activity", e);
            }
        }
    }
}
