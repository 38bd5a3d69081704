package cn.cmgame.sdk.accessor;

import cn.cmgame.sdk.element.ElementRegistry;
import cn.cmgame.sdk.handler.AttributeSetter;

/** Reads and writes one String field of an element. */
public abstract class StringFieldAccessor extends AttributeSetter {
	public abstract String get(ElementRegistry element);

	public abstract void set(ElementRegistry element, String value);

	@Override
	public void setAttribute(ElementRegistry element, String value) {
		set(element, value);
	}
}
