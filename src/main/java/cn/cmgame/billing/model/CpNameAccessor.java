/*
 * Lets the descriptor-driven parser write a tag's text into the package-private field. The cast
 * throws ClassCastException when the element is not a GameInfo.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.accessor.FieldAccessor;
import cn.cmgame.sdk.element.ElementRegistry;

/** Reads and writes GameInfo.cpName. */
final class CpNameAccessor extends FieldAccessor {
    CpNameAccessor() {
    }

    @Override
    public final String getValue(ElementRegistry elementRegistry) {
        return ((GameInfo) elementRegistry).cpName;
    }

    @Override
    public final void setValue(ElementRegistry elementRegistry, String value) {
        ((GameInfo) elementRegistry).cpName = value;
    }
}
