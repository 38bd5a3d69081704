package cn.cmgame.sdk.element;

import java.util.Map;
import java.util.TreeMap;

/**
 * Describes one element: the class to build and the handlers of its tags and attributes, keyed
 * by name without regard to case.
 */
public class ElementClass {
	private final Class entityClass;
	private final String name;
	private final Map handlers = new TreeMap(String.CASE_INSENSITIVE_ORDER);

	public ElementClass(Class entityClass, String name) {
		this.entityClass = entityClass;
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final ElementRegistry newInstance() {
		try {
			return (ElementRegistry) entityClass.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot create " + entityClass, e);
		}
	}

	public final Map getHandlers() {
		return handlers;
	}

	public final Map getAccessors() {
		return handlers;
	}

	public final Map getFieldAccessors() {
		return handlers;
	}
}
