/*
 * Reads and writes ResponseResult's package-private resultMessage as a StringFieldAccessor;
 * passing any other ElementRegistry subclass fails the cast with ClassCastException.
 */
package cn.cmgame.sdk.page;

import cn.cmgame.sdk.accessor.StringFieldAccessor;
import cn.cmgame.sdk.element.ElementRegistry;

final class ResultMessageAccessor extends StringFieldAccessor {
	@Override
	public final String get(ElementRegistry registry) {
		return ((ResponseResult) registry).resultMessage;
	}

	@Override
	public final void set(ElementRegistry registry, String value) {
		((ResponseResult) registry).resultMessage = value;
	}
}
