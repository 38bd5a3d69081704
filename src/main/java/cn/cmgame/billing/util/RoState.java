/*
 * String markers for a three-way yes, no or unknown state.
 */
package cn.cmgame.billing.util;

public final class RoState {
    public static final String NO = "RO_NO";
    public static final String UNKNOWN = "RO_UNKOWN";
    public static final String YES = "RO_YES";
}
