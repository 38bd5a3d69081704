/*
 * Its item class goes to ChildListHandler; apply casts the owner, so any owner but a
 * ConsumerCodeListInfo throws ClassCastException.
 */
package cn.cmgame.billing.list;

import java.util.List;

import cn.cmgame.sdk.element.ElementRegistry;
import cn.cmgame.sdk.handler.ChildListHandler;

/** Stores the parsed list in ConsumerCodeListInfo.consumerCodeList. */
final class ConsumerCodesAccessor extends ChildListHandler {
	ConsumerCodesAccessor(Class itemClass) {
		super(itemClass);
	}

	@Override
	public final void apply(ElementRegistry owner, List items) {
		((ConsumerCodeListInfo) owner).consumerCodeList = items;
	}
}
