/*
 * Holds one class, found by name, and one instance of it. Checked reflective failures become
 * ReflectionException, so subclasses catch a single checked type. A subclass picks a constructor:
 * it can build an instance with the no-argument constructor, adopt an existing object after an
 * instance check, or build one with a constructor matched by argument types. invokeMethod and
 * invokeMethodWithArgs then call public methods on the held instance, and the static helpers call
 * class-level methods without one.
 */
package co.ab180.airbridge.internal.referrer.reflect;

import java.lang.reflect.InvocationTargetException;

import strings.StringTable;

/**
 * Base class for objects that are created and driven through reflection.
 */
public abstract class ReflectiveWrapper {
	/**
	 * Both fields are set only in the constructors and are read by every instance call.
	 */
	private Class wrappedClass;
	private Object wrappedObject;

	/**
	 * Class.newInstance needs an accessible no-argument constructor.
	 */
	public ReflectiveWrapper(String className) throws ReflectionException {
		try {
			wrappedClass = Class.forName(className);
			wrappedObject = wrappedClass.newInstance();
		} catch (ClassNotFoundException e) {
			throw new ReflectionException(e);
		} catch (IllegalAccessException e) {
			throw new ReflectionException(e);
		} catch (InstantiationException e) {
			throw new ReflectionException(e);
		}
	}

	/**
	 * isInstance returns false for null, so a null object is rejected with ReflectionException.
	 */
	public ReflectiveWrapper(String className, Object obj) throws ReflectionException {
		try {
			Class cls = Class.forName(className);
			wrappedClass = cls;

			if (cls.isInstance(obj)) {
				wrappedObject = obj;
			} else {
				throw new ReflectionException(StringTable.get(1139));
			}
		} catch (ClassNotFoundException e) {
			throw new ReflectionException(e);
		}
	}

	/**
	 * getConstructor matches only a public constructor with exactly these parameter types; an
	 * exception thrown by that constructor arrives wrapped in InvocationTargetException.
	 */
	public ReflectiveWrapper(String className, Class<?>[] argTypes, Object[] args) throws ReflectionException {
		try {
			wrappedClass = Class.forName(className);
			wrappedObject = wrappedClass.getConstructor(argTypes).newInstance(args);
		} catch (ClassNotFoundException e) {
			throw new ReflectionException(e);
		} catch (NoSuchMethodException e) {
			throw new ReflectionException(e);
		} catch (IllegalAccessException e) {
			throw new ReflectionException(e);
		} catch (InvocationTargetException e) {
			throw new ReflectionException(e);
		} catch (InstantiationException e) {
			throw new ReflectionException(e);
		}
	}

	/**
	 * Invoking on a null receiver works only for a static method.
	 */
	protected static Object invokeStaticMethod(String className, String methodName) throws ReflectionException {
		try {
			return Class.forName(className)
					.getMethod(methodName)
					.invoke(null);
		} catch (ClassNotFoundException e) {
			throw new ReflectionException(e);
		} catch (NoSuchMethodException e) {
			throw new ReflectionException(e);
		} catch (IllegalAccessException e) {
			throw new ReflectionException(e);
		} catch (InvocationTargetException e) {
			throw new ReflectionException(e);
		}
	}

	protected  static Object invokeStaticMethodWithArgs(String className, String methodName, Class[] argTypes, Object[] args) throws ReflectionException {
		try {
			return Class.forName(className)
					.getMethod(methodName, argTypes)
					.invoke(null, args);
		} catch (ClassNotFoundException e) {
			throw new ReflectionException(e);
		} catch (NoSuchMethodException e) {
			throw new ReflectionException(e);
		} catch (IllegalAccessException e) {
			throw new ReflectionException(e);
		} catch (InvocationTargetException e) {
			throw new ReflectionException(e);
		}
	}

	public Class getWrappedClass() {
		return wrappedClass;
	}

	/**
	 * getMethod finds public methods only, including inherited ones, and returns null for a void
	 * method.
	 */
	protected Object invokeMethod(String methodName) throws ReflectionException {
		try {
			return wrappedClass
					.getMethod(methodName)
					.invoke(wrappedObject);
		} catch (NoSuchMethodException e) {
			throw new ReflectionException(e);
		} catch (IllegalAccessException e) {
			throw new ReflectionException(e);
		} catch (InvocationTargetException e) {
			throw new ReflectionException(e);
		}
	}

	/**
	 * Parameter types must equal the declared ones; for example, ReferrerClient passes the
	 * listener interface, not the proxy class.
	 */
	protected Object invokeMethodWithArgs(String methodName, Class<?>[] argTypes, Object[] args)  throws ReflectionException {
		try {
			return wrappedClass
					.getMethod(methodName, argTypes)
					.invoke(wrappedObject, args);
		} catch (NoSuchMethodException e) {
			throw new ReflectionException(e);
		} catch (IllegalAccessException e) {
			throw new ReflectionException(e);
		} catch (InvocationTargetException e) {
			throw new ReflectionException(e);
		}
	}

	public Object getWrappedObject() {
		return wrappedObject;
	}
}
