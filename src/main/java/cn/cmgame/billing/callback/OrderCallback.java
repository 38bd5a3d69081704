package cn.cmgame.billing.callback;

/** Goes on with an order once the network check has passed. */
public interface OrderCallback {
	void process(MessageCallback callback);
}
