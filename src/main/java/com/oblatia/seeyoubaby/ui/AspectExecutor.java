package com.oblatia.seeyoubaby.ui;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The name under which part of the woven code reaches the app's aspect (AspectJFixAspect): click
 * handlers go through its click advice (which drops a too-quick repeated click), list item clicks
 * through its item-click advice, web view getSettings calls through its settings fix.
 */
public class AspectExecutor {
    private static final AspectExecutor INSTANCE = new AspectExecutor();

    public static AspectExecutor aspectOf() {
        return INSTANCE;
    }

    public static AspectExecutor getInstance() {
        return INSTANCE;
    }

    public Object execute(ProceedingJoinPoint joinPoint) throws Throwable {
        return AspectJFixAspect.getInstance().aroundOnClick(joinPoint);
    }

    public Object executeWithArgs(ProceedingJoinPoint joinPoint) throws Throwable {
        return AspectJFixAspect.getInstance().aroundOnClick(joinPoint);
    }

    public Object proceedClick(ProceedingJoinPoint joinPoint) throws Throwable {
        return AspectJFixAspect.getInstance().aroundOnClick(joinPoint);
    }

    public Object aroundClick(ProceedingJoinPoint joinPoint) throws Throwable {
        return AspectJFixAspect.getInstance().aroundOnClick(joinPoint);
    }

    public Object aroundOnClick(ProceedingJoinPoint joinPoint) throws Throwable {
        return AspectJFixAspect.getInstance().aroundOnClick(joinPoint);
    }

    public Object aroundViewClick(ProceedingJoinPoint joinPoint) throws Throwable {
        return AspectJFixAspect.getInstance().aroundOnClick(joinPoint);
    }

    public Object handleClick(ProceedingJoinPoint joinPoint) throws Throwable {
        return AspectJFixAspect.getInstance().aroundOnClick(joinPoint);
    }

    public Object aroundItemClick(ProceedingJoinPoint joinPoint) throws Throwable {
        return AspectJFixAspect.getInstance().aroundAdapterViewOnItemClickListener(joinPoint);
    }

    public Object executeItemClick(ProceedingJoinPoint joinPoint) throws Throwable {
        return AspectJFixAspect.getInstance().aroundAdapterViewOnItemClickListener(joinPoint);
    }

    /** Woven web view settings calls: the getSettings fix. */
    public Object executeWithResult(ProceedingJoinPoint joinPoint) throws Throwable {
        return AspectJFixAspect.getInstance().aroundWebViewGetSettings(joinPoint);
    }

    public Object aroundMethodCall(ProceedingJoinPoint joinPoint) throws Throwable {
        return AspectJFixAspect.getInstance().aroundWebViewGetSettings(joinPoint);
    }
}
