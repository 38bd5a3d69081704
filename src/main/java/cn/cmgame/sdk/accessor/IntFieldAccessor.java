package cn.cmgame.sdk.accessor;

import cn.cmgame.sdk.element.ElementRegistry;
import cn.cmgame.sdk.handler.AttributeSetter;

/** Reads and writes one int field of an element; the text is parsed when it is set. */
public abstract class IntFieldAccessor extends AttributeSetter {
	public abstract int get(ElementRegistry element);

	public abstract void set(ElementRegistry element, int value);

	@Override
	public void setAttribute(ElementRegistry element, String value) {
		set(element, Integer.parseInt(value.trim()));
	}
}
