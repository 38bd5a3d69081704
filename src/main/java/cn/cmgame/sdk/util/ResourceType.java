/*
 * Names the Android resource types as the strings getIdentifier expects for its type argument.
 * They match the literals ResourceHelper passes, which cover every name here except raw.
 */
package cn.cmgame.sdk.util;

public final class ResourceType {
	public static final String anim = "anim";
	public static final String color = "color";
	public static final String drawable = "drawable";
	public static final String dimen = "dimen";
	public static final String menu = "menu";
	public static final String id = "id";
	public static final String layout = "layout";
	public static final String plurals = "plurals";
	public static final String string = "string";
	public static final String array = "array";
	public static final String style = "style";
	public static final String xml = "xml";
	public static final String raw = "raw";
}
