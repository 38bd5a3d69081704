/*
 * Reads and writes ResponseResult's package-private resultCode as an IntFieldAccessor; any other
 * registry type fails the cast with ClassCastException.
 */
package cn.cmgame.sdk.page;

import cn.cmgame.sdk.accessor.IntFieldAccessor;
import cn.cmgame.sdk.element.ElementRegistry;

final class ResultCodeAccessor extends IntFieldAccessor {
	@Override
	public final int get(ElementRegistry registry) {
		return ((ResponseResult) registry).resultCode;
	}

	@Override
	public final void set(ElementRegistry registry, int value) {
		((ResponseResult) registry).resultCode = value;
	}
}
