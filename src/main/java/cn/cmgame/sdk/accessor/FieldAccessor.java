package cn.cmgame.sdk.accessor;

import cn.cmgame.sdk.element.ElementRegistry;
import cn.cmgame.sdk.handler.AttributeSetter;

/** Reads and writes one text field of an element. */
public abstract class FieldAccessor extends AttributeSetter {
	public abstract String getValue(ElementRegistry element);

	public abstract void setValue(ElementRegistry element, String value);

	@Override
	public void setAttribute(ElementRegistry element, String value) {
		setValue(element, value);
	}
}
