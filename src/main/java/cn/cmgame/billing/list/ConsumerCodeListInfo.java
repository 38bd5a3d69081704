/*
 * Describes a list response whose "consumercodelist" element holds consumer code entries.
 * createDescriptor builds the element class under that tag and registers the matching list
 * accessor; the parsed list is kept in consumerCodeList.
 */
package cn.cmgame.billing.list;

import cn.cmgame.billing.model.ConsumerCodeInfo;
import cn.cmgame.sdk.element.ElementClass;
import cn.cmgame.sdk.page.ListResponse;

import java.util.List;

public class ConsumerCodeListInfo extends ListResponse {
    /**
     * Package-private, so same-package code can fill it; stays null until something assigns it.
     */
    List consumerCodeList;

    private void setConsumerCodeList(List consumerCodeList2) {
        this.consumerCodeList = consumerCodeList2;
    }

    // Each "consumercodelist" entry is read as a ConsumerCodeInfo.
    public static ElementClass createDescriptor() {
        ElementClass descriptor = new ConsumerCodeListClass(ConsumerCodeListInfo.class, "consumercodelist");
        descriptor.getAccessors().put("consumercodelist", new ConsumerCodesAccessor(ConsumerCodeInfo.class));
        return descriptor;
    }

    private List getConsumerCodeList() {
        return this.consumerCodeList;
    }
}
