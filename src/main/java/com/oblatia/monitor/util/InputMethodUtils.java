/*
 * Shows or hides the soft keyboard for a view, fetching the InputMethodManager through
 * AspectjUtil.location instead of calling getSystemService directly. Each public method builds a
 * join point from a static part prepared when the class loads. It wraps the context, service name
 * and join point in a Show- or HideSoftInputJoinPoint and casts what the advice returns. If the
 * advice proceeds, getInputManagerForShow or getInputManagerForHide makes the real call.
 */
package com.oblatia.monitor.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * soft keyboard util
 */
public class InputMethodUtils {

    /**
     * target of the woven getSystemService call in showSoftInput2
     */
    static final Object getInputManagerForShow(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * Declared to throw Throwable, so every caller must catch or declare it. SHOW_IMPLICIT marks
     * the request as not made explicitly by the user.
     */
    public static void showSoftInput2(View view) throws Throwable {
        Context context = view.getContext();
        JoinPoint joinPoint = Factory.makeJP(showStaticPart, null, context, Context.INPUT_METHOD_SERVICE);
        AspectjUtil util = AspectjUtil.aspectOf();
        // ShowSoftInputJoinPoint.run casts these by index as context, service name and join point.
        Object[] state = {context, Context.INPUT_METHOD_SERVICE, joinPoint};
        ((InputMethodManager) util.location(new ShowSoftInputJoinPoint(state).linkClosureAndJoinPoint(16))).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * target of the woven getSystemService call in hideSoftInput
     */
    static final Object getInputManagerForHide(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * Hides using the view's window token with no flags. getWindowToken returns null for a view
     * that is not attached to a window.
     */
    public static void hideSoftInput(View view) throws Throwable {
        Context context = view.getContext();
        JoinPoint joinPoint = Factory.makeJP(hideStaticPart, null, context, Context.INPUT_METHOD_SERVICE);
        AspectjUtil util = AspectjUtil.aspectOf();
        Object[] state = {context, Context.INPUT_METHOD_SERVICE, joinPoint};
        ((InputMethodManager) util.location(new HideSoftInputJoinPoint(state).linkClosureAndJoinPoint(16))).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** auto generated Aspect code */


    static private JoinPoint.StaticPart showStaticPart;

    static private JoinPoint.StaticPart hideStaticPart;


    static {
        initJoinPoints();
    }

    /**
     * Both static parts describe a call to Context.getSystemService(String) returning Object; each
     * one goes with one public method's join point.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("InputUtils.java", InputMethodUtils.class);
        showStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 13);
        hideStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 18);
    }



}
