/*
 * Holds a value, a label and a ready flag tied to one JsBridge. The private constructor starts
 * them as empty strings and false.
 */
package com.selvalin.bridge;

final class BridgeState {
	String value;
	String label;
	boolean ready;
	final JsBridge bridge;

	private BridgeState(JsBridge js) {
		super();
		bridge = js;
		label = "";
		value = "";
		ready = false;
	}
}
