/*
 * Exposes a ValueInfo's extra value to the element framework, going through its getExtra and
 * setExtra methods.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.accessor.FieldAccessor;
import cn.cmgame.sdk.element.ElementRegistry;

final class ExtraAccessor extends FieldAccessor {
    ExtraAccessor() {
    }

    @Override
    public final String getValue(ElementRegistry elementRegistry) {
        // A registry of any other type fails with ClassCastException.
        return ((ValueInfo) elementRegistry).getExtra();
    }

    @Override
    public final void setValue(ElementRegistry elementRegistry, String value) {
        ((ValueInfo) elementRegistry).setExtra(value);
    }
}
