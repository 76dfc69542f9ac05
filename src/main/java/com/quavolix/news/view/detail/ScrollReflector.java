/*
 * Reads a view's vertical scroll range, extent and offset by invoking the protected compute
 * methods through reflection. For an X5 WebView it first switches to the inner view returned by
 * getView. The method lookup climbs the class hierarchy until some class declares the method.
 */
package com.quavolix.news.view.detail;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;

class ScrollReflector {

    static int getVerticalScrollRange(View target) throws Exception {
        View reflectTarget = target;
        // the X5 WebView wraps the view that actually scrolls
        if (reflectTarget instanceof WebView) {
            reflectTarget = ((WebView) reflectTarget).getView();
        }
        Method method = findDeclaredMethod(reflectTarget.getClass(), "computeVerticalScrollRange");
        method.setAccessible(true);
        return (Integer) method.invoke(reflectTarget);
    }

    static int getVerticalScrollExtent(View target) throws Exception {
        View reflectTarget = target;
        if (reflectTarget instanceof WebView) {
            reflectTarget = ((WebView) reflectTarget).getView();
        }
        return (Integer) findDeclaredMethod(reflectTarget.getClass(), "computeVerticalScrollExtent").invoke(reflectTarget);
    }

    static int getVerticalScrollOffset(View target) throws Exception {
        View reflectTarget = target;
        if (reflectTarget instanceof WebView) {
            reflectTarget = ((WebView) reflectTarget).getView();
        }
        return (Integer) findDeclaredMethod(reflectTarget.getClass(), "computeVerticalScrollOffset").invoke(reflectTarget);
    }

    /**
     * Returns null if no class in the chain declares the method; the caller's invoke then throws
     * NullPointerException, which its throws clause passes on.
     */
    private static Method findDeclaredMethod(Class clazz, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        try {
            // getDeclaredMethod sees only methods declared on this exact class, which is why the
            // lookup climbs to the superclass by hand.
            method = clazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            // not declared here, continue with the superclass
        }
        if (method == null && clazz.getSuperclass() != null) {
            return findDeclaredMethod(clazz.getSuperclass(), methodName, parameterTypes);
        }
        if (method != null) {
            // The compute methods are protected, so invoke would fail with IllegalAccessException
            // without this.
            method.setAccessible(true);
        }
        return method;
    }
}
