/*
 * Exposes two string getters of a single referrer entry that is held as Object, by calling
 * no-argument methods by name.
 */
package co.ab180.airbridge.internal.referrer.client;

import co.ab180.airbridge.internal.referrer.reflect.ReflectionException;
import co.ab180.airbridge.internal.referrer.reflect.ReflectiveWrapper;

import strings.StringTable;

/**
 * Reflective wrapper around a single referrer entry.
 */
public class ReferrerItem extends ReflectiveWrapper {
	private static final String itemClassName = null;
	private static final String itemPackageMethod = null;
	private static final String itemReferrerMethod = null;

	static {
		StringTable.init(ReferrerItem.class, 993);
	}

	/**
	 * Package-private, so ReferrerListener creates an instance for each non-null list element; an
	 * object of the wrong class raises ReflectionException.
	 */
	ReferrerItem(Object referrerDetailsObject) throws ReflectionException {
		super(StringTable.get(4441), referrerDetailsObject);
	}

	public String getInstallReferrer() throws ReflectionException {
		// A null result passes through the String cast unchanged.
		return (String)invokeMethod(StringTable.get(4443));
	}

	public String getInstallApp() throws ReflectionException {
		return (String)invokeMethod(StringTable.get(4442));
	}
}
