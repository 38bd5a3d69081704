package cn.cmgame.sdk.handler;

/** A tag that holds one child element of the named class. */
public abstract class ChildElementHandler extends AttributeHandler {
	public abstract String getElementName();
}
