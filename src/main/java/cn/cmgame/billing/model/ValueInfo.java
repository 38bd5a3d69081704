/*
 * A plain holder of two strings, both null until set. ValueAccessor and ExtraAccessor write them
 * through the setters.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.element.ElementRegistry;

/** A value with its extra text. */
public class ValueInfo extends ElementRegistry {
	private String value;
	private String extra;

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	public final String getExtra() {
		return extra;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}
}
