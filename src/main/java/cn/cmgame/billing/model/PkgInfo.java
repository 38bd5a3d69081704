package cn.cmgame.billing.model;

import cn.cmgame.sdk.accessor.FieldAccessor;
import cn.cmgame.sdk.element.ElementClass;
import cn.cmgame.sdk.element.ElementRegistry;

/**
 * A channel package (asset CMGC/ChPkgs.xml). A game whose package has a package code is a
 * packaged game, free to users with an order relation for that package.
 */
public class PkgInfo extends ElementRegistry {
	private static final String[] FIELDS = { "pkgid", "pkgname", "pkgcode", "pkgsubcode" };
	final String[] values = new String[FIELDS.length];

	public PkgInfo() {
	}

	public PkgInfo(String pkgId, String pkgName) {
		values[0] = pkgId;
		values[1] = pkgName;
	}

	public static ElementClass createDescriptor() {
		ElementClass descriptor = new ElementClass(PkgInfo.class, "pkginfo");
		for (int i = 0; i < FIELDS.length; i++) {
			final int index = i;
			descriptor.getAccessors().put(FIELDS[i], new FieldAccessor() {
				@Override
				public String getValue(ElementRegistry element) {
					return ((PkgInfo) element).values[index];
				}

				@Override
				public void setValue(ElementRegistry element, String value) {
					((PkgInfo) element).values[index] = value;
				}
			});
		}
		return descriptor;
	}

	public final String getPkgId() {
		return values[0];
	}

	public final String getPkgName() {
		return values[1];
	}

	public final String getPkgCode() {
		return values[2];
	}

	public final String getPkgSubCode() {
		return values[3];
	}
}
