/*
 * The descriptor, under the tag configextend, maps the allowed tag to an inline accessor that
 * keeps the raw string. getAllowedList turns that string into package ids each time it is called.
 */
package cn.cmgame.billing.model;

import java.util.ArrayList;
import java.util.List;

import cn.cmgame.sdk.accessor.FieldAccessor;
import cn.cmgame.sdk.element.ElementClass;
import cn.cmgame.sdk.element.ElementRegistry;

/**
 * The extended settings (asset CMGC/ConfigExtend.xml, or the portal's answer): the packages,
 * comma-separated, for which the game-hall promotion is not shown.
 */
public class ConfigExtendInfo extends ElementRegistry {
	String allowed;

	public static ElementClass createDescriptor() {
		ElementClass descriptor = new ElementClass(ConfigExtendInfo.class, "configextend");
		descriptor.getAccessors().put("allowed", new FieldAccessor() {
			@Override
			public String getValue(ElementRegistry element) {
				return ((ConfigExtendInfo) element).allowed;
			}

			@Override
			public void setValue(ElementRegistry element, String value) {
				((ConfigExtendInfo) element).allowed = value;
			}
		});
		return descriptor;
	}

	/**
	 * Builds a new list on each call. For example, " a, ,b " splits into " a", " ", "b ", and
	 * trimming and dropping blanks yields [a, b]. A null string gives an empty list.
	 */
	public final List getAllowedList() {
		List list = new ArrayList();
		if (allowed != null) {
			for (String pkgId : allowed.split(",")) {
				if (pkgId.trim().length() > 0) {
					list.add(pkgId.trim());
				}
			}
		}
		return list;
	}
}
