/*
 * Holds one static PurchaseObserver and forwards billing events to it: service connection,
 * purchase and restore responses, and pending intents to start. Each forwarder checks for a
 * registered observer and drops the event when there is none.
 */
package com.Callalin.DunfightENGF1;

import android.app.PendingIntent;
import android.content.Intent;

public final class ResponseHandler {
	private static final String TAG = "ResponseHandler";
    private static PurchaseObserver observer;

    /**
     * Registers the observer that receives the billing callbacks.
     *
     * @param observerParam the observer to notify
     */
    public static synchronized void setObserver(PurchaseObserver observerParam) {
        observer = observerParam;
    }

    public static synchronized void clearObserver() {
        observer = null;
    }

    /**
     * Called when the service is connected.
     */
    public static void notifyConnected() {
        // With no observer set, the event is dropped, not queued, so one registered later never
        // sees it.
        if (observer != null) {
            observer.onServiceConnected();
        }
    }

    public static void forwardPurchaseResponse(BillingResult response) {
        if (observer != null) {
            observer.onPurchaseResponse(response);
        }
    }

    public static void forwardRestoreResponse(BillingResult response) {
        if (observer != null) {
            observer.onRestoreResponse(response);
        }

    }

    public static void forwardPendingIntent(PendingIntent pendingIntent, Intent intent) {
        if (observer != null) {
        	observer.startPendingIntent(pendingIntent, intent);
        }
    }

    /**
     * Runs a ReceiptTask for the purchase state, product and order on its own thread, so this call
     * returns at once.
     */
    private static void startReceiptThread(PurchaseState purchaseState, String productId, String orderId) {
		ReceiptTask receiptTask = new ReceiptTask(purchaseState, productId, orderId);
        new Thread(receiptTask).start();
    }
}
