/*
 * Exposes the referrer URL and response code of a details object that is held only as Object, by
 * calling no-argument methods by name.
 */
package co.ab180.airbridge.internal.referrer.client;

import co.ab180.airbridge.internal.referrer.reflect.ReflectionException;
import co.ab180.airbridge.internal.referrer.reflect.ReflectiveWrapper;

import strings.StringTable;

/**
 * Reflective wrapper around a referrer details object.
 */
public class ReferrerDetails2 extends ReflectiveWrapper {
	private static final String referrerUrlMethod = null;
	private static final String responseCodeMethod = null;
	private static final String detailsClassName = null;

	static {
		StringTable.init(ReferrerDetails2.class, 994);
	}

	/**
	 * Package-private, so instances come from ReferrerHandler and ReferrerListener; an object of
	 * the wrong class raises ReflectionException.
	 */
	ReferrerDetails2(Object referrerDetailsObject) throws ReflectionException {
		super(StringTable.get(4545), referrerDetailsObject);
	}

	public String getReferrerUrl() throws ReflectionException {
		return (String)invokeMethod(StringTable.get(4546));
	}

	public int getResponseCode() throws ReflectionException {
		// Unboxing throws NullPointerException if the call returns null.
		return (int)invokeMethod(StringTable.get(4547));
	}
}
