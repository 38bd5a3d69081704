/*
 * Exposes a BillingInfo's content field to the element framework as a string accessor, reading and
 * writing the field directly.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.accessor.FieldAccessor;
import cn.cmgame.sdk.element.ElementRegistry;

final class ContentAccessor extends FieldAccessor {
    ContentAccessor() {
    }

    @Override
    public final String getValue(ElementRegistry elementRegistry) {
        // A registry of any other type fails with ClassCastException.
        return ((BillingInfo) elementRegistry).content;
    }

    @Override
    public final void setValue(ElementRegistry elementRegistry, String value) {
        ((BillingInfo) elementRegistry).content = value;
    }
}
