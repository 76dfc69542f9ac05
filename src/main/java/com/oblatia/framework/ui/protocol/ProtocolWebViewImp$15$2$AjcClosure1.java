/*
 * Resumes a click on ProtocolWebViewImp$15$2 for the around advice by casting state slots 0, 1 and
 * 2 to the listener, view and join point and calling onClick_aroundBody0.
 */
package com.oblatia.framework.ui.protocol;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 原文件路径：ProtocolWebViewImp.java
 * */
public class ProtocolWebViewImp$15$2$AjcClosure1 extends AroundClosure {

    public ProtocolWebViewImp$15$2$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] args = this.state;
        ProtocolWebViewImp$15$2.onClick_aroundBody0(
                (ProtocolWebViewImp$15$2) args[0], (View) args[1],
                (JoinPoint) args[2]);
        // Returns null because the resumed body is void.
        return null;
    }
}
