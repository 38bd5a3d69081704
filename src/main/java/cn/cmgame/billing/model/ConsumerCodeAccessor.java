/*
 * Lets the element framework read and write a ConsumerCodeInfo's consumerCode field, which
 * createDescriptor registers under the "consumercode" tag.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.accessor.FieldAccessor;
import cn.cmgame.sdk.element.ElementRegistry;

final class ConsumerCodeAccessor extends FieldAccessor {
    ConsumerCodeAccessor() {
    }

    @Override
    public final String getValue(ElementRegistry elementRegistry) {
        // A registry of any other type fails with ClassCastException.
        return ((ConsumerCodeInfo) elementRegistry).consumerCode;
    }

    @Override
    public final void setValue(ElementRegistry elementRegistry, String value) {
        ((ConsumerCodeInfo) elementRegistry).consumerCode = value;
    }
}
