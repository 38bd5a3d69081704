/*
 * Exposes ListResponse.totalRows as a long field by casting the registry; get unboxes the field
 * directly, without the private getter's default of 0.
 */
package cn.cmgame.sdk.page;

import cn.cmgame.sdk.accessor.LongFieldAccessor;
import cn.cmgame.sdk.element.ElementRegistry;

final class TotalRowsAccessor extends LongFieldAccessor {
	@Override
	public final long get(ElementRegistry registry) {
		return ((ListResponse) registry).totalRows;
	}

	@Override
	public final void set(ElementRegistry registry, long value) {
		((ListResponse) registry).totalRows = value;
	}
}
