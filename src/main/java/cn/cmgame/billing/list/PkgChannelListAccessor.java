/*
 * Its item class goes to ChildListHandler; apply casts the owner, so any owner but a
 * PkgChannelListInfo throws ClassCastException.
 */
package cn.cmgame.billing.list;

import java.util.List;

import cn.cmgame.sdk.element.ElementRegistry;
import cn.cmgame.sdk.handler.ChildListHandler;

/** Stores the parsed list in PkgChannelListInfo.pkgChannelList. */
final class PkgChannelListAccessor extends ChildListHandler {
	PkgChannelListAccessor(Class itemClass) {
		super(itemClass);
	}

	@Override
	public final void apply(ElementRegistry owner, List items) {
		((PkgChannelListInfo) owner).pkgChannelList = items;
	}
}
