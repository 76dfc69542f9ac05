/*
 * Resumes ProtocolWebViewImp$20's click for the around advice: run pulls the listener, view and
 * join point out of state slots 0 to 2 and calls onClick_aroundBody0.
 */
package com.oblatia.framework.ui.protocol;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 原文件路径：ProtocolWebViewImp.java
 * */
public class ProtocolWebViewImp$20$AjcClosure1 extends AroundClosure {

    public ProtocolWebViewImp$20$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] args = this.state;
        ProtocolWebViewImp$20.onClick_aroundBody0((ProtocolWebViewImp$20) args[0],
                (View) args[1], (JoinPoint) args[2]);
        // Always null; the click body returns void.
        return null;
    }
}
