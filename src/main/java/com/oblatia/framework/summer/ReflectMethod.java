/*
 * All three invoke forms go through invoke, which needs an instance and a matching method found on
 * the class and its superclasses. It calls that method through ProtocolInterpreter.call, so what
 * the implementation throws reaches the caller unwrapped; invokeNoResult drops the result and
 * invokeT only casts it.
 */
package com.oblatia.framework.summer;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * A dispatcher that calls the implementation's methods by reflection instead of a generated switch:
 * the method whose code matches wins, else the one with that name whose parameters take the
 * arguments. Used for protocols without a generated dispatcher and when the generated dispatch is
 * switched off (ProtocolInterpreter.isUseReflect).
 */
public class ReflectMethod extends BaseMethod {

    private final Class implClass;
    /**
     * Set by a constructor or setImpl, otherwise created on the first getImpl through the
     * no-argument constructor; if that fails it stays null, invoke logs and returns null, and the
     * next call tries again.
     */
    private Object impl;

    public ReflectMethod(Class implClass) {
        this.implClass = implClass;
    }

    public ReflectMethod(Class implClass, Object impl) {
        this.implClass = implClass;
        this.impl = impl;
    }

    @Override
    public Object invoke(String method, int methodId, Object... args) {
        Object target = getImpl();
        Method m = find(method, methodId, args);
        // getImpl runs before the search, so the instance is created even when no method matches.
        if (target == null || m == null) {
            Log.e(ProtocolInterpreter.TAG, "not found implements method " + implClass.getName() + "$" + method + "\"   !!!!!!!!!!!!!!");
            return null;
        }
        // Null arguments become an empty array, which matches a zero-parameter method.
        return ProtocolInterpreter.call(m, target, args == null ? new Object[0] : args);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T invokeT(String method, int methodId, Object... args) {
        return (T) invoke(method, methodId, args);
    }

    @Override
    public void invokeNoResult(String method, int methodId, Object... args) {
        invoke(method, methodId, args);
    }

    /**
     * A null or an object of another class fails isInstance and is ignored, so a wrong factory
     * bean leaves the current instance in place.
     */
    @Override
    public synchronized void setImpl(Object impl) {
        if (implClass.isInstance(impl)) {
            this.impl = impl;
        }
    }

    @Override
    public Class getImplClass() {
        return implClass;
    }

    /**
     * Synchronized so that two first calls at once create a single instance.
     */
    @Override
    public synchronized Object getImpl() {
        if (impl == null) {
            impl = ProtocolInterpreter.newInstance(implClass);
        }
        return impl;
    }

    private Method find(String name, int methodId, Object[] args) {
        int count = args == null ? 0 : args.length;
        Method byArgs = null;
        // Walks up to but not including Object, so Object's own methods never match; declared
        // methods include private ones, hence setAccessible below.
        for (Class c = implClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Synthetic methods, such as bridge methods, are skipped so only methods written
                // in the class can match.
                if (!m.getName().equals(name) || m.isSynthetic()) {
                    continue;
                }
                // A code match returns at once, even after an argument match was found in a
                // subclass; otherwise the first argument match, subclass first, wins.
                if (ProtocolInterpreter.methodCode(m) == methodId) {
                    m.setAccessible(true);
                    return m;
                }
                if (byArgs == null && m.getParameterTypes().length == count && accepts(m.getParameterTypes(), args)) {
                    byArgs = m;
                }
            }
        }
        if (byArgs != null) {
            byArgs.setAccessible(true);
        }
        return byArgs;
    }

    /**
     * The caller has already checked that the counts agree; with null args the count is 0, so only
     * parameterless methods reach here and args is never indexed.
     */
    private static boolean accepts(Class[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            Class t = types[i].isPrimitive() ? ProtocolInterpreter.boxed(types[i]) : types[i];
            // A null fits only a reference parameter; a non-null argument must be an instance of
            // the boxed type, so an Integer 5 fits int but not long, since Long.isInstance(5) is
            // false.
            if (args[i] == null ? types[i].isPrimitive() : !t.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
