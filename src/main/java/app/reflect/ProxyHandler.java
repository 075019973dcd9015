/*
 * Forwards each proxy call to the wrapped target by looking the method up again, by name and
 * parameter types, in the same-named class loaded through the target's loader.
 */
package app.reflect;

import app.draw.RandomSource;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ProxyHandler implements InvocationHandler {
	public final Object target;

	public ProxyHandler(RandomSource randomSource) {
		this.target = randomSource;
	}

	@Override
	public final Object invoke(Object obj, Method method, Object[] objArr) throws Throwable {
		Object obj2 = this.target;
		ClassLoader classLoader = obj2.getClass().getClassLoader();
		try {
			Class<?> cls = Class.forName(method.getDeclaringClass().getName(), true, classLoader);
			Class[] parameterTypes = method.getParameterTypes();
			return cls.getDeclaredMethod(method.getName(), parameterTypes).invoke(obj2, objArr);
		} catch (InvocationTargetException e) {
			// Unwraps the exception so callers see what the target method threw.
			throw e.getTargetException();
		} catch (ReflectiveOperationException e2) {
			throw new RuntimeException("Reflection failed for method " + method, e2);
		}
	}
}
