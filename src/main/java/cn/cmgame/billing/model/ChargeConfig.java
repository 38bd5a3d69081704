package cn.cmgame.billing.model;

import cn.cmgame.billing.core.BillingManager;
import cn.cmgame.billing.core.ConfigCallback;
import cn.cmgame.billing.core.RelationCallback;
import cn.cmgame.sdk.accessor.FieldAccessor;
import cn.cmgame.sdk.element.ElementClass;
import cn.cmgame.sdk.element.ElementRegistry;
import cn.cmgame.sdk.network.HttpRequest;
import cn.cmgame.sdk.util.RequestParams;

/**
 * The game's charge settings (asset Charge.xml): its package, the SDK and charge versions, the
 * phone-number rule, the game code that keys its records, and the number that charge SMS go to.
 * Also fetches the portal's answers.
 */
public class ChargeConfig extends ElementRegistry {
	private static final String[] FIELDS = { "pkgid", "pkgname", "chargeversion", "sdkcode",
			"phoneregex", "gamecode", "smsnumber" };
	final String[] values = new String[FIELDS.length];

	public static ElementClass createDescriptor() {
		ElementClass descriptor = new ElementClass(ChargeConfig.class, "chargeconfig");
		for (int i = 0; i < FIELDS.length; i++) {
			descriptor.getAccessors().put(FIELDS[i], new Accessor(i));
		}
		return descriptor;
	}

	/** GETs the url and hands the answer to the callback. */
	public static void fetch(String url, ConfigCallback callback) {
		HttpRequest request = new HttpRequest(url);
		request.setMethod("GET");
		request.setListener(callback);
		request.start();
	}

	/** Asks the portal whether this device has an order relation for the package. */
	public static void fetchWithPkgCode(String url, String pkgCode, RelationCallback callback) {
		HttpRequest request = new HttpRequest(url + "?" + RequestParams.packageIdKey1 + "=" + pkgCode
				+ "&" + RequestParams.dIdKey + "=" + BillingManager.getDeviceIdentifier(false));
		request.setMethod("GET");
		request.setListener(callback);
		request.start();
	}

	public final String getPkgId() {
		return values[0];
	}

	public final String getPkgName() {
		return values[1];
	}

	public final String getChargeVersion() {
		return values[2];
	}

	public final String getSdkCode() {
		return values[3];
	}

	public final String getPhoneRegex() {
		return values[4];
	}

	/** The game code followed by the key, so that records of different games stay apart. */
	public final String lookupCode(String key) {
		return (values[5] == null ? "" : values[5]) + key;
	}

	public final String getSmsNumber() {
		return values[6];
	}

	private static final class Accessor extends FieldAccessor {
		private final int index;

		Accessor(int index) {
			this.index = index;
		}

		@Override
		public String getValue(ElementRegistry element) {
			return ((ChargeConfig) element).values[index];
		}

		@Override
		public void setValue(ElementRegistry element, String value) {
			((ChargeConfig) element).values[index] = value;
		}
	}
}
