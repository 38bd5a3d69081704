package cn.cmgame.billing.callback;

/** Shows a message about the network to the user. */
public interface MessageCallback {
	void showMessage(String message);
}
