/*
 * Calls two static methods on classes found by name. start passes a Context, and isSupported takes
 * no arguments and returns a boolean. Because both are static, callers never need an instance.
 */
package co.ab180.airbridge.internal.referrer.installer;

import android.content.Context;

import co.ab180.airbridge.internal.referrer.reflect.ReflectionException;
import co.ab180.airbridge.internal.referrer.reflect.ReflectiveWrapper;

import strings.StringTable;

/**
 * Reflective access to a static installer API.
 */
public class ReferrerInstaller extends ReflectiveWrapper {
	private static final String installerClassName = null;
	private static final String installerStartMethod = null;
	private static final String installerCheckMethod = null;

	static {
		StringTable.init(ReferrerInstaller.class, 720);
	}

	private ReferrerInstaller(Object reInstallClient) throws ReflectionException {
		super(StringTable.get(5475), reInstallClient);
	}

	public static void start(Context context) throws ReflectionException {
		Object[] args = {context};
		// The parameter type must be exactly Context.class, since getMethod matches the declared
		// signature.
		invokeStaticMethodWithArgs(StringTable.get(5476), StringTable.get(5477), new Class[]{Context.class}, args);
	}

	public static boolean isSupported() throws ReflectionException {
		// Empty type and argument arrays select the no-argument overload; the boolean cast throws
		// if the result is null or not a Boolean.
		Object result = invokeStaticMethodWithArgs(StringTable.get(5478), StringTable.get(5479), new Class[]{}, new Object[]{});
		return (boolean)result;
	}
}
