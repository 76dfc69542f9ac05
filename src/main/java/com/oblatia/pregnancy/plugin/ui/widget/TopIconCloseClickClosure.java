/*
 * Lets AspectJFixAspect run a close-button click through AspectJ's AroundClosure: run ignores its
 * arguments, unpacks listener, view and join point, calls TopIconCloseListener.onClickAdvice with
 * them, and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 切面闭包：执行关闭按钮点击的原始逻辑
 */
public class TopIconCloseClickClosure extends AroundClosure {
    public TopIconCloseClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        TopIconCloseListener.onClickAdvice((TopIconCloseListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
