package cn.cmgame.billing.list;

import cn.cmgame.sdk.element.ElementRegistry;

/** One item of a list: a single value. */
public class ListItem extends ElementRegistry {
	private String value;

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}
}
