/*
 * Adds nothing to ElementClass; it only passes the class and name on.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.element.ElementClass;

final class ConsumerCodeInfoClass extends ElementClass {
	ConsumerCodeInfoClass(Class entityClass, String name) {
		super(entityClass, name);
	}
}
