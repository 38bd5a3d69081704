/*
 * The descriptor, under the tag billinginfo, maps the title and content tags to accessors. Those
 * accessors write the package-private fields directly, and both fields stay null until parsed.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.element.ElementClass;
import cn.cmgame.sdk.element.ElementRegistry;

/** One billing notice: a title and its content. */
public class BillingInfo extends ElementRegistry {
	String title;
	String content;

	public static ElementClass createDescriptor() {
		ElementClass descriptor = new ElementClass(BillingInfo.class, "billinginfo");
		descriptor.getAccessors().put("title", new TitleAccessor());
		descriptor.getAccessors().put("content", new ContentAccessor());
		return descriptor;
	}
}
