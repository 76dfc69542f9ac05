/*
 * Lets AspectJFixAspect run a dialog click through AspectJ's AroundClosure: run ignores its
 * arguments, unpacks dialog, view and join point, calls TopIconAlertDialog.onClickAdvice with
 * them, and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 切面闭包：执行弹窗点击的原始逻辑
 */
public class TopIconAlertClickClosure extends AroundClosure {
    public TopIconAlertClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        TopIconAlertDialog.onClickAdvice((TopIconAlertDialog)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
