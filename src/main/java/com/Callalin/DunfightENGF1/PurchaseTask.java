package com.Callalin.DunfightENGF1;

/**
 * This is an object used to run a task on the UI thread. In this case, we are
 * expecting the PurchaseObserver to run some code on the UI thread.
 *
 */
final class PurchaseTask implements Runnable {
    private final String productId;
    private final int quantity;
    private final long purchaseTime;
    private final PurchaseState purchaseState;
    private final String developerPayload;
    final PurchaseObserver owner;

	PurchaseTask(PurchaseObserver owner, PurchaseState state, String productId, int quantity,
			long purchaseTime, String developerPayload) {
        this.owner = owner;
        this.productId = productId;
        this.quantity = quantity;
        this.purchaseTime = purchaseTime;
        this.purchaseState = state;
        this.developerPayload = developerPayload;
	}

    @Override
    public final void run() {
        owner.onResultReceived();
    }
}
