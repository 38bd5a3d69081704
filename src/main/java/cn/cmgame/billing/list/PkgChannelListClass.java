/*
 * Adds nothing to ElementClass; it only passes the class and name on.
 */
package cn.cmgame.billing.list;

import cn.cmgame.sdk.element.ElementClass;

final class PkgChannelListClass extends ElementClass {
	PkgChannelListClass(Class entityClass, String name) {
		super(entityClass, name);
	}
}
