/*
 * Its item class goes to ChildListHandler; apply casts the owner, so any owner but a GameInfo
 * throws ClassCastException.
 */
package cn.cmgame.billing.model;

import java.util.List;

import cn.cmgame.sdk.element.ElementRegistry;
import cn.cmgame.sdk.handler.ChildListHandler;

/** Stores the parsed list in GameInfo.consumerCodeList. */
final class ConsumerCodeListAccessor extends ChildListHandler {
	ConsumerCodeListAccessor(Class itemClass) {
		super(itemClass);
	}

	@Override
	public final void apply(ElementRegistry owner, List items) {
		((GameInfo) owner).consumerCodeList = items;
	}
}
