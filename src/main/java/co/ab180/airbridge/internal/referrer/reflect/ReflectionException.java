package co.ab180.airbridge.internal.referrer.reflect;

/**
 * Any failure of a reflective call.
 */
public class ReflectionException extends Exception {
	public ReflectionException(Throwable cause) {
		super(cause);
	}

	public ReflectionException(String message) {
		super(message);
	}
}
