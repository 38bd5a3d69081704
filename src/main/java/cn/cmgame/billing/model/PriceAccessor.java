/*
 * Lets the element framework read and write a ConsumerCodeInfo's price text, which getPriceInt
 * later converts to an int.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.accessor.FieldAccessor;
import cn.cmgame.sdk.element.ElementRegistry;

final class PriceAccessor extends FieldAccessor {
    PriceAccessor() {
    }

    @Override
    public final String getValue(ElementRegistry elementRegistry) {
        // A registry of any other type fails with ClassCastException.
        return ((ConsumerCodeInfo) elementRegistry).price;
    }

    @Override
    public final void setValue(ElementRegistry elementRegistry, String value) {
        ((ConsumerCodeInfo) elementRegistry).price = value;
    }
}
