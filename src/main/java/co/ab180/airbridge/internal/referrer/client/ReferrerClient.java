/*
 * Wraps a referrer client that is reached only through reflection. newBuilder calls a static
 * factory with the Context and wraps the object it returns in a Builder. setListener, enableRetry
 * and build then forward to that object, and build wraps its result in a ReferrerClient. Callbacks
 * from the underlying client reach ReferrerHandler and ReferrerListener through dynamic proxies
 * that implement an interface loaded by name. Every class and method name comes from StringTable,
 * so a name that does not resolve arrives as ReflectionException.
 */
package co.ab180.airbridge.internal.referrer.client;

import android.content.Context;

import java.lang.reflect.Proxy;

import co.ab180.airbridge.internal.referrer.reflect.ReflectionException;
import co.ab180.airbridge.internal.referrer.reflect.ReflectiveWrapper;

import strings.StringTable;

/**
 * Reflective facade over a referrer client. Callbacks are delivered through {@link ReferrerHandler}
 * and {@link ReferrerListener} proxies.
 */
public class ReferrerClient extends ReflectiveWrapper {
	private static final String connectionClassName = null;
	private static final String startMethodName = null;
	private static final String readyMethodName = null;
	private static final String stopMethodName = null;
	private static final String listenerMethodName = null;

	static {
		// Runs when the class loads, before any constructor or static method of this class can
		// execute.
		StringTable.init(ReferrerClient.class, 1007);
	}

	/**
	 * Private, so instances come only from Builder.build; the superclass rejects an object that is
	 * not an instance of the named class.
	 */
	private ReferrerClient(Object object) throws ReflectionException {
		super(StringTable.get(4555), object);
	}

	public static Builder newBuilder(Context context) throws ReflectionException {
		Class[] argTypes = {Context.class};
		Object[] args = {context};
		// Calls a static method taking a single Context on a class found by name, and wraps its
		// result; a missing class or method, or an exception thrown inside the call, surfaces as
		// ReflectionException.
		Object builder = invokeStaticMethodWithArgs(StringTable.get(4556), StringTable.get(4557), argTypes, args);
		return new Builder(builder);
	}

	/**
	 * Reflective builder for {@link ReferrerClient}.
	 */
	public static class Builder extends ReflectiveWrapper {
		private static final String builderClassName = null;
		private static final String builderEnableMethod = null;
		private static final String builderListenerMethod = null;
		private static final String builderBuildMethod = null;

		static {
			StringTable.init(Builder.class, 701);
		}

		private Builder(Object obj) throws ReflectionException {
			super(StringTable.get(18732), obj);
		}

		public Builder setListener(ReferrerListener listener) throws ReflectionException {
			try {
				// The proxy uses the class loader of the interface it implements, so that loader
				// can resolve the interface.
				Class listenerClass = Class.forName(StringTable.get(18733));
				Object[] args = {
						Proxy.newProxyInstance(
								listenerClass.getClassLoader(),
								new Class[]{listenerClass},
								listener)
				};
				// getMethod matches the exact signature, so the lookup uses the listener interface
				// as the parameter type, not the proxy's own class.
				invokeMethodWithArgs(StringTable.get(18734), new Class[]{listenerClass}, args);
				return this;
			} catch (ClassNotFoundException e) {
				// Converted so that callers handle a single checked exception type.
				throw new ReflectionException(e);
			}
		}

		public ReferrerClient build() throws ReflectionException {
			Object referrerClient = invokeMethod(StringTable.get(18735));
			return new ReferrerClient(referrerClient);
		}

		public Builder enableRetry() throws ReflectionException {
			invokeMethod(StringTable.get(18736));
			return this;
		}
	}

	public void setStateListener(ReferrerHandler handler) throws ReflectionException {
		try {
			Class handlerClass = Class.forName(StringTable.get(4558));
			Object[] args = {
				Proxy.newProxyInstance(
						handlerClass.getClassLoader(),
						new Class[]{handlerClass},
						handler)
			};
			// Follows the same proxy pattern as Builder.setListener, with ReferrerHandler as the
			// invocation handler.
			invokeMethodWithArgs(StringTable.get(4559), new Class[]{handlerClass}, args);
		} catch (ClassNotFoundException e) {
			throw new ReflectionException(e);
		}
	}

	public void startConnection() throws ReflectionException {
		invokeMethod(StringTable.get(4560));
	}

	public boolean isReady() throws ReflectionException {
		// The unboxing cast throws NullPointerException on a null result and ClassCastException on
		// a non-Boolean one; neither is converted to ReflectionException.
		return (boolean)invokeMethod(StringTable.get(4561));
	}

	/**
	 * Response code constants.
	 */
	public interface ReferrerConstants {
		int OK = 0;

		int API_NOT_SUPPORTED = 0;

		int ERROR = 0;

		int SERVICE_UNAVAILABLE = 0;

		int FEATURE_NOT_SUPPORTED = 0;

		int STORE_NOT_AVAILABLE = 0;

		int NOT_INSTALLED_FROM_STORE = 0;

		int PACKAGE_NOT_ALLOWED = 0;

		int INTERNAL_ERROR = 0;

		int INSTALLED_FROM_OTHER_STORE = 0;

		int SERVICE_DISCONNECTED = 0;

		int SERVICE_TIMEOUT = 0;

		int DEVELOPER_ERROR = 0;

		/**
		 * An interface runs no static block, so assigning this field from initialize() is what
		 * triggers StringTable.init when the interface is initialized; initialize always returns
		 * true.
		 */
		boolean initialized = initialize();

		static boolean initialize() {
			StringTable.init(ReferrerConstants.class, 310);
			return true;
		}
	}
}
