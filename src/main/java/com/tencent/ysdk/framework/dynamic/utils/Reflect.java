package com.tencent.ysdk.framework.dynamic.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls by reflection: on(className) wraps a class, call(name, args) runs its method (a static one
 * on a class, an instance one on an object) and wraps the result, get() unwraps it. A failure
 * throws ReflectException.
 */
public class Reflect {
    private final Object target;
    private final boolean isClass;

    private Reflect(Object target, boolean isClass) {
        this.target = target;
        this.isClass = isClass;
    }

    public static Reflect on(String className) {
        try {
            return new Reflect(Class.forName(className), true);
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    public Reflect call(String name, Object... args) {
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (!method.getName().equals(name) || method.getParameterTypes().length != args.length
                        || isClass != Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    Object result = method.invoke(isClass ? null : target, args);
                    return new Reflect(result, false);
                } catch (IllegalArgumentException e) {
                    // argument types differ: try the next overload
                } catch (Exception e) {
                    throw new ReflectException(e);
                }
            }
        }
        throw new ReflectException(new NoSuchMethodException(type.getName() + "." + name));
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) target;
    }

    public static class ReflectException extends RuntimeException {
        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
