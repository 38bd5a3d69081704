/* Stand-in for Tapjoy's points callback interface (com.tapjoy.TapjoyNotifier). */
package com.tapjoy;

public interface TapjoyNotifier {
    void getUpdatePoints(String currencyName, int pointTotal);

    void getUpdatePointsFailed(String error);
}
