package cn.cmgame.billing.core;

/** A listener that the game installs in the billing SDK (postListener). */
public interface BillingListener {
}
