package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 切面闭包：执行标题栏点击的原始逻辑
 */
public class TitleRefreshClickClosure extends AroundClosure {
    public TitleRefreshClickClosure(Object[] state) {
        super(state);
    }

    /**
     * Unpacks the state array built in TitleRefreshLayout$1.onClick: listener, clicked view,
     * join point, in that order.
     */
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        TitleRefreshLayout$1.onClickAdvice((TitleRefreshLayout$1)state[0], (View)state[1], (JoinPoint)state[2]);
        // The click advice returns nothing, so the closure always yields null.
        return null;
    }
}
