package cn.cmgame.sdk.element;

import java.util.Map;
import java.util.TreeMap;

/**
 * Base class of every element that XmlConfigParser builds, and the registry of the element
 * classes it knows, looked up by tag name without regard to case.
 */
public class ElementRegistry {
	private static final Map<String, ElementClass> CLASSES = new TreeMap<String, ElementClass>(
			String.CASE_INSENSITIVE_ORDER);

	public static synchronized void register(ElementClass elementClass) {
		CLASSES.put(elementClass.getName(), elementClass);
	}

	public static synchronized ElementClass findClassByName(String name) {
		return name == null ? null : CLASSES.get(name);
	}

	public static ElementClass findClassByTag(String tag) {
		return findClassByName(tag);
	}
}
