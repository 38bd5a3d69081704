/*
 * Holds one consumer code entry (code, name, price) as parsed strings. createDescriptor maps each
 * XML tag to a same-package accessor that writes the package-private fields directly. getPriceInt
 * converts the price text for callers that need a number.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.element.ElementClass;
import cn.cmgame.sdk.element.ElementRegistry;

public class ConsumerCodeInfo extends ElementRegistry {
    /**
     * Package-private so the accessors can read and write these fields without setters.
     */
    String consumerCode;
    String consumerName;
    String price;

    // Maps each XML tag of a consumer code entry to the accessor of its field.
    public static ElementClass createDescriptor() {
        ElementClass descriptor = new ConsumerCodeInfoClass(ConsumerCodeInfo.class, "consumercodeinfo");
        descriptor.getAccessors().put("consumercode", new ConsumerCodeAccessor());
        descriptor.getAccessors().put("consumername", new ConsumerNameAccessor());
        descriptor.getAccessors().put("price", new PriceAccessor());
        return descriptor;
    }

    private void setConsumerCode(String consumerCode2) {
        this.consumerCode = consumerCode2;
    }

    private void setConsumerName(String consumerName2) {
        this.consumerName = consumerName2;
    }

    private void setPrice(String price2) {
        this.price = price2;
    }

    private String getPrice() {
        return this.price;
    }

    public final String getConsumerCode() {
        return this.consumerCode;
    }

    public final String getConsumerName() {
        return this.consumerName;
    }

    // Returns 0 when the price is missing or not a number.
    public final int getPriceInt() {
        try {
            // For example, "12" gives 12, while "1.5", " 12" and "3000000000" all give 0; a null
            // price also lands in the catch.
            return Integer.valueOf(this.price).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
