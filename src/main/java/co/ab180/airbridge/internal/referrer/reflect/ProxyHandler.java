package co.ab180.airbridge.internal.referrer.reflect;

import java.lang.reflect.InvocationHandler;

/**
 * Base of the handlers behind the proxies made for reflectively loaded callback interfaces.
 */
public abstract class ProxyHandler implements InvocationHandler {
}
