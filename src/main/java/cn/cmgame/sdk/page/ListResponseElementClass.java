/*
 * An ElementClass that only passes its entity class and name upward.
 */
package cn.cmgame.sdk.page;

import cn.cmgame.sdk.element.ElementClass;

final class ListResponseElementClass extends ElementClass {
	ListResponseElementClass(Class entityClass, String name) {
		super(entityClass, name);
	}
}
