package co.ab180.airbridge.internal.referrer.client;

import java.lang.reflect.Method;

import co.ab180.airbridge.internal.referrer.reflect.ProxyHandler;
import co.ab180.airbridge.internal.referrer.reflect.ReflectionException;

import strings.StringTable;

/**
 * Proxy handler that forwards the referrer client callbacks to {@link #onConnected()} and
 * {@link #onInstallReferrer(ReferrerDetails2)}.
 */
public abstract class ReferrerHandler extends ProxyHandler {
	static final String connectedCallback = null;
	private static final String referrerCallback = null;
	private static final String unusedCallbackName = null;

	static {
		StringTable.init(ReferrerHandler.class, 1103);
	}

	/**
	 * Every call on the proxy lands here and is matched by method name only. Unmatched names,
	 * including Object methods, do nothing and return null.
	 */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		try {
			if (method.getName().equals(StringTable.get(4552))) {
				onConnected();
			}

			if (method.getName().equals(StringTable.get(4553))) {
				ReferrerDetails2 details = null;

				Object detailsObject = args[0];
				if (detailsObject != null) {
					// Wraps the callback argument for reflective access
					details = new ReferrerDetails2(detailsObject);
				}

				// onInstallReferrer is only called with a non-null argument, as its contract
				// states.
				if (details != null) {
					onInstallReferrer(details);
				}
			}
		} catch (Exception e) {
			// Exceptions from wrapping or from the callbacks are printed and swallowed, so they
			// never reach the proxy's caller.
			e.printStackTrace();
		}

		return null;
	}

	public abstract void onConnected();

	/**
	 * @param referrerDetails - wrapped referrer details, never {@code null}.
	 */
	public abstract void onInstallReferrer(ReferrerDetails2 referrerDetails) throws ReflectionException;
}
