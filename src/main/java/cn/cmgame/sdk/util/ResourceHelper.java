/*
 * Looks up the host app's resources by name at run time, through Resources.getIdentifier with the
 * context's own package name. init must run first; it stores the Resources and the package name in
 * static fields shared by every caller, and reset clears them. Until init, or after reset, every
 * id lookup returns 0 and the string lookups return the name wrapped in double exclamation marks.
 */
package cn.cmgame.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourceHelper {
	private static Resources resources;
	private static String packageName;

	public static int getDrawableId(String name) {
		// getIdentifier returns 0 when no drawable has that name, so 0 means missing both before
		// init and after a failed lookup.
		return resources == null ? 0 : resources.getIdentifier(name,
				"drawable", packageName);
	}

	private static String getPluralString(String name, int quantity,
			Object[] formatArgs) {
		String result;
		if (resources == null) {
			result = "!!" + name + "!!";
		} else {
			int id;
			if (resources == null) {
				id = 0;
			} else {
				id = resources.getIdentifier(name, "plurals", packageName);
			}
			// A plural found by name is formatted for the given quantity with formatArgs; an
			// unknown name gives the same !!name!! placeholder as a missing init.
			result = id == 0 ? "!!" + name + "!!" : resources.getQuantityString(
					id, quantity, formatArgs);
		}
		return result;
	}

	private static void reset() {
		resources = null;
		packageName = null;
	}

	public static void init(Context context) {
		// Any Context works; its package name decides which package later lookups search.
		resources = context.getResources();
		packageName = context.getPackageName();
	}

	public static int getStringId(String name) {
		return resources == null ? 0 : resources.getIdentifier(name, "string",
				packageName);
	}

	public static String getStringOrEmpty(String name) {
		String result;
		if (resources == null) {
			result = "!!" + name + "!!";
		} else {
			int id = getStringId(name);
			// After init, a missing string becomes empty, whereas getStringOrPlaceholder keeps the
			// !!name!! marker in both cases.
			result = id == 0 ? "" : resources.getString(id);
		}
		return result;
	}

	public static int getStyleId(String name) {
		return resources == null ? 0 : resources.getIdentifier(name, "style",
				packageName);
	}

	public static Drawable getDrawable(String name) {
		Drawable drawable = null;
		if (resources != null) {
			int id = getDrawableId(name);
			if (id != 0) {
				// Returns null when uninitialized or when no drawable matches the name.
				drawable = resources.getDrawable(id);
			}
		}
		return drawable;
	}

	private static int getMenuId(String name) {
		return resources == null ? 0 : resources.getIdentifier(name, "menu",
				packageName);
	}

	private static int getAnimId(String name) {
		return resources == null ? 0 : resources.getIdentifier(name, "anim",
				packageName);
	}

	private static int getColorId(String name) {
		return resources == null ? 0 : resources.getIdentifier(name, "color",
				packageName);
	}

	private static int getDimenId(String name) {
		return resources == null ? 0 : resources.getIdentifier(name, "dimen",
				packageName);
	}

	private static int getLayoutId(String name) {
		return resources == null ? 0 : resources.getIdentifier(name, "layout",
				packageName);
	}

	private static int getPluralsId(String name) {
		return resources == null ? 0 : resources.getIdentifier(name, "plurals",
				packageName);
	}

	private static int getViewId(String name) {
		return resources == null ? 0 : resources.getIdentifier(name, "id",
				packageName);
	}

	private static int getArrayId(String name) {
		return resources == null ? 0 : resources.getIdentifier(name, "array",
				packageName);
	}

	private static int getXmlId(String name) {
		return resources == null ? 0 : resources.getIdentifier(name, "xml",
				packageName);
	}

	private static String getStringOrPlaceholder(String name) {
		String result;
		if (resources == null) {
			result = new StringBuilder().append("!!").append(name).append("!!")
					.toString();
		} else {
			int id = getStringId(name);
			result = id == 0 ? new StringBuilder().append("!!").append(name)
					.append("!!").toString() : resources.getString(id);
		}
		return result;
	}
}
