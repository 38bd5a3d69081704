/*
 * Lets the element framework read and write a ConsumerCodeInfo's consumerName field, registered
 * under the "consumername" tag by ConsumerCodeInfo.createDescriptor.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.accessor.FieldAccessor;
import cn.cmgame.sdk.element.ElementRegistry;

final class ConsumerNameAccessor extends FieldAccessor {
    ConsumerNameAccessor() {
    }

    @Override
    public final String getValue(ElementRegistry elementRegistry) {
        // A registry of any other type fails with ClassCastException.
        return ((ConsumerCodeInfo) elementRegistry).consumerName;
    }

    @Override
    public final void setValue(ElementRegistry elementRegistry, String value) {
        ((ConsumerCodeInfo) elementRegistry).consumerName = value;
    }
}
