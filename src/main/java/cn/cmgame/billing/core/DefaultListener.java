package cn.cmgame.billing.core;

/** The listener that openWithDefaultListener installs. */
final class DefaultListener implements BillingListener {
}
