package co.ab180.airbridge.internal.referrer.client;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import co.ab180.airbridge.internal.referrer.reflect.ProxyHandler;
import co.ab180.airbridge.internal.referrer.reflect.ReflectionException;

import strings.StringTable;

/**
 * Proxy handler that wraps the referrer callback arguments and passes them to
 * {@link #onReferrersReceived(ReferrerDetails2, List)}.
 */
public abstract class ReferrerListener extends ProxyHandler {
	static final String listenerCallbackName = null;

	static {
		StringTable.init(ReferrerListener.class, 1108);
	}

	/**
	 * Unlike ReferrerHandler, this ignores the method name, so any proxied call is treated as the
	 * referrer callback.
	 */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		try {
			ReferrerDetails2 details = null;
			ArrayList<ReferrerItem> items = null;

			Object detailsObject = args[0];
			if (detailsObject != null) {
				// Wraps the callback argument for reflective access
				details = new ReferrerDetails2(detailsObject);
			}

			// The second argument is optional. items stays null if it is absent or not a List, and
			// is empty but non-null for an empty list.
			if (args.length > 1) {
				Object referrersObject = args[1];
				if (referrersObject instanceof List) {
					List<Object> referrerItems = (List<Object>)referrersObject;
					items = new ArrayList<>();
					for (Object referrerObject : referrerItems) {
						// Null entries are skipped, so items can be shorter than the source list.
						if (referrerObject != null) {
							items.add(new ReferrerItem(referrerObject));
						}
					}
				}
			}

			// The callback fires only when details is present. items may still be null.
			if (details != null) {
				onReferrersReceived(details, items);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * @param referrerDetails - wrapped referrer details, never {@code null}.
	 * @param referrers       - wrapped referrer entries, or {@code null} if the callback carried no list.
	 */
	public abstract void onReferrersReceived(ReferrerDetails2 referrerDetails, List<ReferrerItem> referrers) throws ReflectionException;
}
