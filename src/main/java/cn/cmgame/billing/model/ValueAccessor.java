/*
 * Exposes a ValueInfo's value to the element framework, going through its getValue and setValue
 * methods.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.accessor.FieldAccessor;
import cn.cmgame.sdk.element.ElementRegistry;

final class ValueAccessor extends FieldAccessor {
    ValueAccessor() {
    }

    @Override
    public final String getValue(ElementRegistry elementRegistry) {
        // A registry of any other type fails with ClassCastException.
        return ((ValueInfo) elementRegistry).getValue();
    }

    @Override
    public final void setValue(ElementRegistry elementRegistry, String value) {
        ((ValueInfo) elementRegistry).setValue(value);
    }
}
