/*
 * Builds a tree of ElementRegistry objects from an XML pull stream, using a handler map supplied
 * by each element's class. parseDocument resolves each top-level start tag with
 * ElementRegistry.findClassByName and hands it to parseElement. Each element parser then matches
 * lowercased attribute and tag names against its class's handlers. Setters fill values,
 * child-element handlers recurse into another element parser, and child-list handlers collect
 * items through a child-list parser. Every method shares the one XmlPullParser, so each returns
 * with the cursor on the matching end tag (or at document end) for its caller to advance past.
 */
package cn.cmgame.sdk.util;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

import cn.cmgame.sdk.handler.AttributeHandler;
import cn.cmgame.sdk.handler.AttributeSetter;
import cn.cmgame.sdk.handler.ChildElementHandler;
import cn.cmgame.sdk.handler.ChildListHandler;
import cn.cmgame.sdk.element.ElementClass;
import cn.cmgame.sdk.element.ElementRegistry;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds one parser for its whole life, and every method advances it in place without rewinding, so
 * a second parseDocument call continues from wherever the first stopped.
 */
public final class XmlConfigParser {
	private static final String TAG = "XmlResourceParser";

	private XmlPullParser parser;

	public XmlConfigParser(final XmlPullParser parser) {
		this.parser = parser;
	}

	// parse the inner tag of a xml
	private ElementRegistry parseTag(final ElementClass elementClass) throws IOException, XmlPullParserException {
		return parseElement(elementClass);
	}

	/**
	 * Creates a fresh instance of elementClass and fills it from events until the end tag matching
	 * the current tag's name. Except for the two list tags, it first advances past its own start
	 * tag, so that tag's attributes are not applied here. Nested start tags have their attributes
	 * and names looked up in this class's handler map.
	 */
	private ElementRegistry parseElement(final ElementClass elementClass) throws IOException, XmlPullParserException {
		final ElementRegistry instance = elementClass.newInstance();
		String name = parser.getName();
		if (!TextUtils.isEmpty(name)) {
			name = name.toLowerCase();
		}
		int next;
		// list tags are handled starting from their own start tag
		if ("consumercodelist".equalsIgnoreCase(name) || "pkgchannellist".equalsIgnoreCase(name)) {
			// 2 equals XmlPullParser.START_TAG, so the first pass reprocesses the list tag itself:
			// on <consumercodelist>, if the class maps "consumercodelist" to a ChildListHandler,
			// parseChildList collects the list's items into this instance.
			next = 2;
		} else {
			next = parser.next();
		}
		// Stops at END_DOCUMENT even without a matching end tag, returning the partly filled
		// instance.
		for (; next != XmlPullParser.END_DOCUMENT; next = parser.next()) {
			switch (next) {
			case XmlPullParser.START_TAG: {
				String lowerTag;
				String tagName = lowerTag = parser.getName();
				if (!TextUtils.isEmpty(tagName)) {
					lowerTag = tagName.toLowerCase();
				}
				// Attributes are applied before the tag's own handler runs. Unmatched attribute
				// names are ignored, and any handler found for an attribute must be an
				// AttributeSetter, or the cast throws ClassCastException.
				if (parser.getAttributeCount() > 0) {
					for (int i = 0; i < parser.getAttributeCount(); ++i) {
						String lowerAttribute;
						String attributeName = lowerAttribute = parser.getAttributeName(i);
						if (!TextUtils.isEmpty(attributeName)) {
							lowerAttribute = attributeName.toLowerCase();
						}
						final AttributeHandler attributeHandler = (AttributeHandler) elementClass
								.getHandlers().get(lowerAttribute);
						if (attributeHandler != null) {
							((AttributeSetter) attributeHandler).setAttribute(
									instance, parser.getAttributeValue(i));
						}
					}
				}

				// A tag with no handler, or with a handler of another type, is skipped here, but
				// its children are still visited by this loop, so their attributes can land on
				// this instance.
				final AttributeHandler tagHandler = (AttributeHandler) elementClass.getHandlers().get(lowerTag);
				if (tagHandler instanceof AttributeSetter) {
					((AttributeSetter) tagHandler).parse(instance,
							parser);
				} else if (tagHandler instanceof ChildElementHandler) {
					final ChildElementHandler childElementHandler =
							(ChildElementHandler) tagHandler;
					final ElementClass childClass =
							ElementRegistry
									.findClassByTag(childElementHandler.getElementName());
					if (childClass != null) {
						// Consumes the child's events up to its own end tag before this loop
						// resumes.
						parseElement(childClass);
					} else {
						MiscUtils.logMessage(TAG,
								new StringBuilder("unknown ")
										.append(childElementHandler
												.getElementName()).toString());
					}
				} else if (tagHandler instanceof ChildListHandler) {
					((ChildListHandler) tagHandler).apply(instance,
							parseChildList());
				}
				break;
			}
			case XmlPullParser.END_TAG: {
				// Compares against the name saved on entry, case-insensitively. An end tag with a
				// different name, such as that of a nested tag with no handler, does not end this
				// element.
				if (name.equalsIgnoreCase(parser.getName())) {
					return instance;
				}
				break;
			}
			}
		}
		return instance;
	}

	/**
	 * Expects the cursor on the list's start tag. Each nested start tag's raw name, not
	 * lowercased, is resolved with findClassByName, and an unknown name throws. The item is then
	 * parsed by parseElementStrict, starting from that start tag. Returns on the list's end tag or
	 * at document end, so a list with no items yields an empty ArrayList.
	 */
	private ArrayList parseChildList() throws IOException,
			XmlPullParserException {
		final ArrayList list = new ArrayList<>();
		String name = parser.getName();
		if (!TextUtils.isEmpty(name)) {
			name = name.toLowerCase();
		}
		while (true) {
			handleEvent: {
				switch (parser.next()) {
				// Text, comments and any other events between items are ignored.
				default:
					break handleEvent;

				case XmlPullParser.START_TAG: {
					final String className = parser.getName();
					final ElementClass elementClass = ElementRegistry.findClassByName(className);
					if (elementClass == null) {
						throw new XmlPullParserException(new StringBuilder(
								"Don't know class '").append(className)
								.append("'.").toString());
					}
					list.add((ElementRegistry) parseElementStrict(elementClass));
					break handleEvent;
				}

				case XmlPullParser.END_TAG: {
					if (name.equalsIgnoreCase(parser.getName())) {
						return list;
					}
					break handleEvent;
				}

				case XmlPullParser.END_DOCUMENT: {
					return list;
				}

				}
			}
		}
	}

	/**
	 * Unlike parseElement, it begins with the current event, so the element's own start tag is
	 * processed: its attributes are applied and its name is looked up in the handler map. It loops
	 * until the matching end tag or END_DOCUMENT.
	 */
	private ElementRegistry parseElementLenient(final ElementClass elementClass)
			throws IOException, XmlPullParserException {
		final ElementRegistry elementRegistry = elementClass.newInstance();
		String lowerName;
		String name = lowerName = parser.getName();
		if (!TextUtils.isEmpty(name)) {
			lowerName = name.toLowerCase();
		}
		for (int eventType = parser.getEventType();; eventType = parser.next()) {
			switch (eventType) {
			case XmlPullParser.START_TAG: {
				String tagName;
				String lowerTag = tagName = parser.getName();
				if (!TextUtils.isEmpty(tagName)) {
					lowerTag = tagName.toLowerCase();
				}
				if (parser.getAttributeCount() > 0) {
					for (int i = 0; i < parser.getAttributeCount(); ++i) {
						String lowerAttribute;
						String attributeName = lowerAttribute = parser.getAttributeName(i);
						if (!TextUtils.isEmpty(attributeName)) {
							lowerAttribute = attributeName.toLowerCase();
						}
						final AttributeHandler attributeHandler =
								(AttributeHandler) elementClass.getHandlers().get(lowerAttribute);
						if (attributeHandler != null) {
							((AttributeSetter) attributeHandler).setAttribute(
									elementRegistry,
									parser.getAttributeValue(i));
						}
					}
				}
				final AttributeHandler tagHandler =
						(AttributeHandler) elementClass.getHandlers().get(lowerTag);
				if (tagHandler != null) {
					if (tagHandler instanceof AttributeSetter) {
						((AttributeSetter) tagHandler).parse(
								elementRegistry, parser);
					} else if (tagHandler instanceof ChildElementHandler) {
						final ChildElementHandler childElementHandler =
								(ChildElementHandler) tagHandler;
						final ElementClass childClass =
								ElementRegistry
										.findClassByTag(childElementHandler
												.getElementName());
						if (childClass != null) {
							parseElement(childClass);
						} else {
							MiscUtils.logMessage(TAG,
									new StringBuilder("unknown ").append(
											childElementHandler.getElementName())
											.toString());
						}
					} else if (tagHandler instanceof ChildListHandler) {
						((ChildListHandler) tagHandler).apply(
								elementRegistry, parseChildList());
					} else {
						MiscUtils.logMessage(TAG,
								"Totally don't know what to do about this attribute");
						// A handler of none of the three kinds consumes one extra event here, so
						// the event right after this start tag is never examined by the loop.
						parser.next();
					}
				}
				break;
			}
			case XmlPullParser.END_TAG: {
				if (lowerName.equalsIgnoreCase(parser.getName())) {
					return elementRegistry;
				}
				break;
			}
			case XmlPullParser.END_DOCUMENT: {
				return elementRegistry;
			}
			}
		}
	}

	/**
	 * Same walk as parseChildList, except that each item is parsed with parseElementLenient.
	 */
	private ArrayList parseChildListLenient() throws IOException,
			XmlPullParserException {
		final ArrayList list = new ArrayList();
		String name;
		String lowerName = name = parser.getName();
		if (!TextUtils.isEmpty(name)) {
			lowerName = name.toLowerCase();
		}
		while (true) {
			handleEvent: {
				switch (parser.next()) {
				default:
					break handleEvent;

				case XmlPullParser.START_TAG: {
					final String className = parser.getName();
					final ElementClass elementClass = ElementRegistry.findClassByName(className);
					if (elementClass == null) {
						throw new XmlPullParserException(new StringBuilder(
								"Don't know class '").append(className)
								.append("'.").toString());
					}
					list.add((ElementRegistry) parseElementLenient(elementClass));
					break handleEvent;
				}

				case XmlPullParser.END_TAG: {
					if (lowerName.equalsIgnoreCase(parser.getName())) {
						return list;
					}
					break handleEvent;
				}

				case XmlPullParser.END_DOCUMENT: {
					return list;
				}

				}
			}
		}
	}

	/**
	 * Resolves the class from the current tag's exact name and parses it from that start tag. An
	 * unregistered name throws XmlPullParserException.
	 */
	private ElementRegistry parseNamedElement() throws IOException,
			XmlPullParserException {
		final String name = parser.getName();
		final ElementClass elementClass = ElementRegistry.findClassByName(name);
		if (elementClass == null) {
			throw new XmlPullParserException(new StringBuilder(
					"Don't know class '").append(name).append("'.").toString());
		}
		return parseElementLenient(elementClass);
	}

	/**
	 * Handles events the same way as parseElementLenient, written with early breaks. Nested single
	 * elements still go through parseElement, and lists go through parseChildList.
	 */
	private ElementRegistry parseElementStrict(final ElementClass elementClass)
			throws IOException, XmlPullParserException {
		final ElementRegistry elementRegistry = elementClass.newInstance();
		String lowerName;
		String name = lowerName = parser.getName();
		if (!TextUtils.isEmpty(name)) {
			lowerName = name.toLowerCase();
		}
		for (int eventType = parser.getEventType();; eventType = parser.next()) {
			switch (eventType) {
			case XmlPullParser.START_TAG: {
				String tagName;
				String lowerTag = tagName = parser.getName();
				if (!TextUtils.isEmpty(tagName)) {
					lowerTag = tagName.toLowerCase();
				}
				if (parser.getAttributeCount() > 0) {
					for (int i = 0; i < parser.getAttributeCount(); ++i) {
						String lowerAttribute;
						String attributeName = lowerAttribute = parser.getAttributeName(i);
						if (!TextUtils.isEmpty(attributeName)) {
							lowerAttribute = attributeName.toLowerCase();
						}
						final AttributeHandler attributeHandler =
								(AttributeHandler) elementClass.getHandlers().get(lowerAttribute);
						if (attributeHandler != null) {
							((AttributeSetter) attributeHandler).setAttribute(
									elementRegistry,
									parser.getAttributeValue(i));
						}
					}
				}
				final AttributeHandler tagHandler =
						(AttributeHandler) elementClass.getHandlers().get(lowerTag);
				if (tagHandler == null) {
					break;
				}
				if (tagHandler instanceof AttributeSetter) {
					((AttributeSetter) tagHandler).parse(
							elementRegistry, parser);
					break;
				}
				if (tagHandler instanceof ChildElementHandler) {
					final ChildElementHandler childElementHandler =
							(ChildElementHandler) tagHandler;
					final ElementClass childClass =
							ElementRegistry
									.findClassByTag(childElementHandler
											.getElementName());
					if (childClass != null) {
						parseElement(childClass);
						break;
					}
					MiscUtils.logMessage(TAG,
							new StringBuilder("unknown ")
									.append(childElementHandler.getElementName())
									.toString());
					break;
				}
				if (tagHandler instanceof ChildListHandler) {
					((ChildListHandler) tagHandler).apply(
							elementRegistry, parseChildList());
					break;
				}
				MiscUtils.logMessage(TAG,
						"Totally don't know what to do about this attribute");
				// Skips one event after a handler of an unknown kind, so the loop's own next()
				// moves one event further.
				parser.next();
				break;
			}
			case XmlPullParser.END_TAG: {
				if (lowerName.equalsIgnoreCase(parser.getName())) {
					return elementRegistry;
				}
				break;
			}
			case XmlPullParser.END_DOCUMENT: {
				return elementRegistry;
			}
			}
		}
	}

	/**
	 * Starts from the parser's current event, so it can be called on a fresh parser sitting at
	 * START_DOCUMENT. Each top-level start tag is parsed by parseElement, which replaces result.
	 * Returns null when the document has no start tag, and throws XmlPullParserException for an
	 * unregistered root name.
	 */
	public final Object parseDocument() throws IOException,
			XmlPullParserException {
		ElementRegistry result = null;
		for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType =
				parser.next()) {
			switch (eventType) {
			case XmlPullParser.START_TAG: {
				final String name = parser.getName();
				final ElementClass elementClass = ElementRegistry.findClassByName(name);
				if (elementClass == null) {
					throw new XmlPullParserException(new StringBuilder(
							"Unknown toplevel class '").append(name).append("'.")
							.toString());
				}
				result = parseElement(elementClass);
				break;
			}
			default:
				break;
			}
		}
		return result;
	}
}
