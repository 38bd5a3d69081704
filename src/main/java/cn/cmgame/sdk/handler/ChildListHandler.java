package cn.cmgame.sdk.handler;

import java.util.List;

import cn.cmgame.sdk.element.ElementRegistry;

/** A tag that holds a list of child elements of one class. */
public abstract class ChildListHandler extends AttributeHandler {
	protected final Class itemClass;

	public ChildListHandler(Class itemClass) {
		this.itemClass = itemClass;
	}

	public abstract void apply(ElementRegistry owner, List items);
}
