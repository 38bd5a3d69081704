/*
 * createDescriptor first registers the BillingInfo descriptor in the shared registry. It then
 * builds this element's own descriptor, which the caller gets back. Its child-list handler writes
 * the parsed items straight into the package-private field.
 */
package cn.cmgame.billing.list;

import java.util.List;

import cn.cmgame.billing.model.BillingInfo;
import cn.cmgame.sdk.element.ElementClass;
import cn.cmgame.sdk.element.ElementRegistry;
import cn.cmgame.sdk.handler.ChildListHandler;
import cn.cmgame.sdk.page.ListResponse;

/** A page of billing notices: the tag "billinglist" holds the BillingInfo entries. */
public class BillingListInfo extends ListResponse {
	/**
	 * Null until the billinglist handler applies its items.
	 */
	List billingList;

	public static ElementClass createDescriptor() {
		ElementRegistry.register(BillingInfo.createDescriptor());
		ElementClass descriptor = new ElementClass(BillingListInfo.class, "billinglistinfo");
		descriptor.getAccessors().put("billinglist", new ChildListHandler(BillingInfo.class) {
			@Override
			public void apply(ElementRegistry owner, List items) {
				((BillingListInfo) owner).billingList = items;
			}
		});
		return descriptor;
	}
}
