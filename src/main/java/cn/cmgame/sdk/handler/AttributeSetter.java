package cn.cmgame.sdk.handler;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import cn.cmgame.sdk.element.ElementRegistry;

/** Sets one value of an element from an attribute or from a tag's text. */
public abstract class AttributeSetter extends AttributeHandler {
	public abstract void setAttribute(ElementRegistry element, String value)
			throws IOException, XmlPullParserException;

	public void parse(ElementRegistry element, XmlPullParser parser)
			throws IOException, XmlPullParserException {
		setAttribute(element, parser.nextText());
	}
}
