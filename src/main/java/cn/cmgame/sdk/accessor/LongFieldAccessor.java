package cn.cmgame.sdk.accessor;

import cn.cmgame.sdk.element.ElementRegistry;
import cn.cmgame.sdk.handler.AttributeSetter;

/** Reads and writes one long field of an element; the text is parsed when it is set. */
public abstract class LongFieldAccessor extends AttributeSetter {
	public abstract long get(ElementRegistry element);

	public abstract void set(ElementRegistry element, long value);

	@Override
	public void setAttribute(ElementRegistry element, String value) {
		set(element, Long.parseLong(value.trim()));
	}
}
