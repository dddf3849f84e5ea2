/*
 * Pairs a reflected method with the object it runs on, so the method can be stored now and called
 * later.
 */
package com.evdevel.refect;

import java.lang.reflect.Method;

public class MethodInstance {
	private Method method;
	private Object target;

	public MethodInstance(Method method, Object target) {
		this.method = method;
		this.target = target;
	}

	public Method getMethod() {
		return method;
	}

	public Object getTarget() {
		return target;
	}

	/**
	 * An exception thrown inside the method comes out wrapped in an InvocationTargetException, as
	 * Method.invoke does.
	 */
	public Object invoke(Object... args) throws Exception {
		return method.invoke(target, args);
	}
}
