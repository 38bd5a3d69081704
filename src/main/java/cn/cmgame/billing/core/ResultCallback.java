package cn.cmgame.billing.core;

/** Hears how a charge ended; each call gets the billing code. */
public interface ResultCallback {
	/** The charge succeeded. */
	void a(String billingCode);

	/** The charge failed. */
	void b(String billingCode);

	/** The user cancelled the charge. */
	void c(String billingCode);
}
