/*
 * Adds nothing to ElementClass; it only passes the class and name on.
 */
package cn.cmgame.billing.list;

import cn.cmgame.sdk.element.ElementClass;

final class ConsumerCodeListClass extends ElementClass {
	ConsumerCodeListClass(Class entityClass, String name) {
		super(entityClass, name);
	}
}
