/*
 * Bridges the generic field-accessor contract to ListItem, so the element framework can read and
 * write an item's text through getValue and setValue.
 */
package cn.cmgame.billing.list;

import cn.cmgame.sdk.accessor.FieldAccessor;
import cn.cmgame.sdk.element.ElementRegistry;

final class ListFieldAccessor extends FieldAccessor {
    ListFieldAccessor() {
    }

    @Override
    public final String getValue(ElementRegistry elementRegistry) {
        // Throws ClassCastException when the registry passed is not a ListItem.
        return ((ListItem) elementRegistry).getValue();
    }

    @Override
    public final void setValue(ElementRegistry elementRegistry, String value) {
        ((ListItem) elementRegistry).setValue(value);
    }
}
