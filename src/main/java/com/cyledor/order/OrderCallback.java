/*
 * Callback that OrderIdRequest invokes after a successful order-ID request.
 */
package com.cyledor.order;

public interface OrderCallback {

	void onComplete();
}
