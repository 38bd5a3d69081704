/*
 * Exposes ListResponse.currentPage as an int field by casting the registry; get unboxes the field
 * directly, without the private getter's default of 1.
 */
package cn.cmgame.sdk.page;

import cn.cmgame.sdk.accessor.IntFieldAccessor;
import cn.cmgame.sdk.element.ElementRegistry;

final class CurrentPageAccessor extends IntFieldAccessor {
	@Override
	public final int get(ElementRegistry registry) {
		return ((ListResponse) registry).currentPage;
	}

	@Override
	public final void set(ElementRegistry registry, int value) {
		((ListResponse) registry).currentPage = value;
	}
}
