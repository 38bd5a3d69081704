/*
 * Lets the descriptor-driven parser write a tag's text into the package-private field and read it
 * back. The cast throws ClassCastException for any element that is not a GameInfo.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.accessor.FieldAccessor;
import cn.cmgame.sdk.element.ElementRegistry;

/** Reads and writes GameInfo.customerServiceTel. */
final class CustomerServiceTelAccessor extends FieldAccessor {
    CustomerServiceTelAccessor() {
    }

    @Override
    public final String getValue(ElementRegistry elementRegistry) {
        return ((GameInfo) elementRegistry).customerServiceTel;
    }

    @Override
    public final void setValue(ElementRegistry elementRegistry, String value) {
        ((GameInfo) elementRegistry).customerServiceTel = value;
    }
}
