/*
 * Around closure whose run ignores its argument and calls the URL span's open method with the
 * span, view and join point stored at construction.
 */
package com.oblatia.seeyoubaby.circle.info;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 描述：打开网址拦截方法
 */

public class UrlOpenClosure extends AroundClosure {

    public UrlOpenClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        UrlLinkSpan.openUrl((UrlLinkSpan) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
