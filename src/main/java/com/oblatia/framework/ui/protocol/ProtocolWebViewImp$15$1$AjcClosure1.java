/*
 * Lets the around-click advice resume the click of ProtocolWebViewImp$15$1: run ignores its own
 * argument, reads the state captured at click time and calls onClick_aroundBody0.
 */
package com.oblatia.framework.ui.protocol;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 原文件路径：ProtocolWebViewImp.java
 * */
public class ProtocolWebViewImp$15$1$AjcClosure1 extends AroundClosure {

    public ProtocolWebViewImp$15$1$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] args = this.state;
        ProtocolWebViewImp$15$1.onClick_aroundBody0(
                (ProtocolWebViewImp$15$1) args[0], (View) args[1],
                (JoinPoint) args[2]);
        // Always null, since the click body it resumes returns void.
        return null;
    }
}
