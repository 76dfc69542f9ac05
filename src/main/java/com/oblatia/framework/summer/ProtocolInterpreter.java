package com.oblatia.framework.summer;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The protocol bus. A module calls another through an interface marked {@link ProtocolShadow}:
 * {@code create(Stub.class)} returns the generated stub com.oblatia.framework.summer.data.impl.&lt;Stub&gt;
 * when there is one, else a proxy. Either way each call goes to the protocol's dispatcher
 * com.oblatia.framework.summer.data.method.&lt;name&gt; (see {@link #getImplMethod}), which calls the
 * class marked {@link Protocol} with that name; the proxy calls the method of the dispatcher's
 * instance that it finds by name and parameters. An unknown protocol or method is logged and answers null,
 * false or 0.
 */
public class ProtocolInterpreter {

    static final String TAG = "summer";
    public static final String METHOD_PACKAGE = "com.oblatia.framework.summer.data.method.";
    public static final String IMPL_PACKAGE = "com.oblatia.framework.summer.data.impl.";

    private static final ProtocolInterpreter DEFAULT = new ProtocolInterpreter();

    private final Map<String, BaseMethod> methods = new ConcurrentHashMap<>();
    private final Map<Class, Object> stubs = new ConcurrentHashMap<>();
    private final List<BeanFactory> factories = new CopyOnWriteArrayList<>();
    private volatile boolean useReflect;
    private volatile boolean checkMethod;
    private volatile boolean checkMethodToast;
    private Context context;

    public static ProtocolInterpreter getDefault() {
        return DEFAULT;
    }

    /**
     * true: call implementations by reflection and skip the generated stubs and switches (the
     * "disable_summer_opt" switch).
     */
    public void isUseReflect(boolean useReflect) {
        if (this.useReflect != useReflect) {
            this.useReflect = useReflect;
            methods.clear();
            stubs.clear();
        }
    }

    /**
     * When on, create() logs each method of an interface that its implementation lacks.
     */
    public void enableCheckMethod(boolean enable) {
        checkMethod = enable;
    }

    /**
     * When on, the check above also shows a toast.
     */
    public void enableCheckMethodToast(Context context, boolean enable) {
        this.context = context == null ? null : context.getApplicationContext();
        checkMethodToast = enable;
    }

    /**
     * Adds a source of implementation instances; it is asked before an implementation class is
     * instantiated, and also for the protocols already in use.
     */
    public void addFactory(BeanFactory factory) {
        if (factory == null) {
            return;
        }
        factories.add(factory);
        for (BaseMethod method : methods.values()) {
            Object bean = factory.getBean(method.getImplClass());
            if (bean != null) {
                method.setImpl(bean);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> stub) {
        if (stub == null) {
            return null;
        }
        Object made = stubs.get(stub);
        if (made == null) {
            made = make(stub);
            if (made == null) {
                Log.e(TAG, "not found " + stub.getName() + " implements !!!!!!!!!!");
                return null;
            }
            stubs.put(stub, made);
        }
        return (T) made;
    }

    private Object make(Class stub) {
        if (!useReflect) {
            try {
                Class generated = Class.forName(IMPL_PACKAGE + stub.getSimpleName());
                if (generated != stub && stub.isAssignableFrom(generated)) {
                    return newInstance(generated);
                }
            } catch (ClassNotFoundException ignored) {
                // no generated stub: the proxy below does its work
            }
        }
        if (!stub.isInterface()) {
            Object bean = beanOf(stub);
            return stub.isInstance(bean) ? bean : null;
        }
        String[] names = namesOf(stub);
        if (checkMethod) {
            check(stub, names);
        }
        return Proxy.newProxyInstance(stub.getClassLoader(), new Class[]{stub}, new Handler(stub, names));
    }

    /**
     * The dispatcher of a protocol, by its class name (METHOD_PACKAGE + the @Protocol value), or
     * null when no such protocol is in the build.
     */
    public BaseMethod getImplMethod(String className) {
        if (className == null) {
            return null;
        }
        BaseMethod method = methods.get(className);
        if (method != null) {
            return method;
        }
        synchronized (this) {
            method = methods.get(className);
            if (method != null) {
                return method;
            }
            Class c;
            try {
                c = Class.forName(className);
            } catch (ClassNotFoundException e) {
                return null;
            }
            if (!BaseMethod.class.isAssignableFrom(c)) {
                return null;
            }
            method = (BaseMethod) newInstance(c);
            if (method == null) {
                return null;
            }
            Object bean = beanOf(method.getImplClass());
            if (useReflect && !(method instanceof ReflectMethod)) {
                method = new ReflectMethod(method.getImplClass(), bean);
            } else if (bean != null) {
                method.setImpl(bean);
            }
            methods.put(className, method);
            return method;
        }
    }

    private Object beanOf(Class implClass) {
        if (implClass == null) {
            return null;
        }
        for (BeanFactory factory : factories) {
            Object bean = factory.getBean(implClass);
            if (bean != null) {
                return bean;
            }
        }
        return null;
    }

    private static String[] namesOf(Class stub) {
        ProtocolShadow shadow = (ProtocolShadow) stub.getAnnotation(ProtocolShadow.class);
        if (shadow != null && shadow.value().length > 0) {
            return shadow.value();
        }
        return new String[]{stub.getSimpleName()};
    }

    private BaseMethod methodOf(String[] names) {
        for (String name : names) {
            BaseMethod method = getImplMethod(METHOD_PACKAGE + name);
            if (method != null) {
                return method;
            }
        }
        return null;
    }

    private void check(Class stub, String[] names) {
        BaseMethod method = methodOf(names);
        List<String> missing = new ArrayList<>();
        Class implClass = method == null ? null : method.getImplClass();
        for (Method m : stub.getMethods()) {
            if (implClass == null || !hasMethod(implClass, m)) {
                missing.add(m.getName());
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        String message = "summer: " + stub.getName() + " lacks " + missing;
        Log.e(TAG, message);
        if (checkMethodToast && context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    private static boolean hasMethod(Class implClass, Method m) {
        for (Class c = implClass; c != null; c = c.getSuperclass()) {
            for (Method candidate : c.getDeclaredMethods()) {
                if (candidate.getName().equals(m.getName())
                        && candidate.getParameterTypes().length == m.getParameterTypes().length) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The implementation's method that a call of the interface method m reaches: the same name
     * and parameter count, with the same parameter types if there is one, else with parameters
     * that take the interface's types or the arguments. The dispatcher knows it by its code, so
     * the interface may declare wider or generic types than the implementation.
     */
    static Method implMethod(Class implClass, Method m, Object[] args) {
        if (implClass == null) {
            return null;
        }
        Class[] want = m.getParameterTypes();
        Method loose = null;
        for (Method candidate : implClass.getMethods()) {
            Class[] have = candidate.getParameterTypes();
            if (!candidate.getName().equals(m.getName()) || have.length != want.length) {
                continue;
            }
            boolean exact = true;
            boolean fits = true;
            for (int i = 0; i < have.length; i++) {
                exact &= have[i] == want[i];
                Object arg = args == null ? null : args[i];
                fits &= boxed(have[i]).isAssignableFrom(boxed(want[i]))
                        || (arg == null ? !have[i].isPrimitive() : boxed(have[i]).isInstance(arg));
            }
            if (exact) {
                return candidate;
            }
            if (fits && loose == null) {
                loose = candidate;
            }
        }
        return loose;
    }

    /**
     * The code a dispatcher knows a method by: the hash of its name, followed for each parameter
     * by "$" and the parameter's type as the source writes it (generic arguments included).
     */
    public static int methodCode(Method m) {
        StringBuilder sb = new StringBuilder(m.getName());
        for (Type t : m.getGenericParameterTypes()) {
            sb.append('$').append(t.getTypeName().replace(", ", ",").replace('$', '.'));
        }
        return sb.toString().hashCode();
    }

    /**
     * Calls the implementation's method (statics without an instance); what it throws reaches the
     * caller as it was thrown.
     */
    static Object call(Method target, Object impl, Object[] params) {
        try {
            target.setAccessible(true);
            return target.invoke(Modifier.isStatic(target.getModifiers()) ? null : impl, params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static Object newInstance(Class c) {
        try {
            Constructor constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            Log.e(TAG, "cannot create " + c.getName(), e);
            return null;
        }
    }

    static Class boxed(Class c) {
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        return c;
    }

    private static Object defaultValue(Class c) {
        if (!c.isPrimitive() || c == void.class) return null;
        if (c == boolean.class) return false;
        if (c == char.class) return (char) 0;
        if (c == long.class) return 0L;
        if (c == float.class) return 0f;
        if (c == double.class) return 0d;
        if (c == int.class) return 0;
        if (c == short.class) return (short) 0;
        return (byte) 0;
    }

    /**
     * Forwards each call of a caller-side interface to the protocol's dispatcher, looked up on
     * each call so that a protocol that comes later is found.
     */
    private final class Handler implements InvocationHandler {
        private final Class stub;
        private final String[] names;

        Handler(Class stub, String[] names) {
            this.stub = stub;
            this.names = names;
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) {
            if (m.getDeclaringClass() == Object.class) {
                switch (m.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return stub.getName() + "@" + names[0];
                }
            }
            Object[] params = args == null ? new Object[0] : args;
            BaseMethod method = methodOf(names);
            if (method == null) {
                Log.e(TAG, "not found " + stub.getName() + " implements !!!!!!!!!!");
                return defaultValue(m.getReturnType());
            }
            Method target = implMethod(method.getImplClass(), m, params);
            Object impl = target == null ? null : method.getImpl();
            if (impl != null) {
                // A generated dispatcher knows a method by the code of the type names it was made
                // with, which differ from the built ones for the app's own parameter types: the
                // proxy calls the method it found by name and parameters on the dispatcher's instance.
                Object result = call(target, impl, params);
                return result == null ? defaultValue(m.getReturnType()) : result;
            }
            Method signature = target == null ? m : target;
            int code = methodCode(signature);
            Object result = null;
            if (m.getReturnType() == void.class) {
                method.invokeNoResult(m.getName(), code, params);
            } else if (signature.getGenericReturnType() instanceof TypeVariable) {
                result = method.invokeT(m.getName(), code, params);
            } else {
                result = method.invoke(m.getName(), code, params);
            }
            return result == null ? defaultValue(m.getReturnType()) : result;
        }
    }
}
