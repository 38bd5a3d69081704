/*
 * Integer codes 0, 1 and 2 for the none, active and done states.
 */
package cn.cmgame.billing.util;

public final class StatusCode {
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_NONE = 0;
}
