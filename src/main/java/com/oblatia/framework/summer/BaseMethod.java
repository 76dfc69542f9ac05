package com.oblatia.framework.summer;

import java.lang.reflect.Field;

/**
 * The dispatcher of one protocol: it holds an instance of the implementation class and calls its
 * methods by name and method code (the hash of "name$paramType$paramType…", or of the bare name for
 * a method without parameters). The generated dispatchers live in
 * com.oblatia.framework.summer.data.method, one per protocol name.
 */
public abstract class BaseMethod {

    public abstract Object invoke(String method, int methodId, Object... args);

    public abstract <T> T invokeT(String method, int methodId, Object... args);

    public abstract void invokeNoResult(String method, int methodId, Object... args);

    /**
     * Replaces the implementation instance; an object of another type is ignored.
     */
    public abstract void setImpl(Object impl);

    public abstract Class getImplClass();

    /**
     * The implementation instance that this dispatcher calls: the generated dispatchers hold it in
     * their field "impl". Null when there is none.
     */
    public Object getImpl() {
        for (Class c = getClass(); c != BaseMethod.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("impl");
                field.setAccessible(true);
                return field.get(this);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
