/*
 * Lets AspectJFixAspect run a list-row click through AspectJ's AroundClosure: run ignores its
 * arguments, unpacks the state as row listener, view and join point, calls
 * BabyListItemClickListener.onClickAdvice with them, and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 切面闭包：执行宝宝列表项点击的原始逻辑
 */
public class BabyListItemClickClosure extends AroundClosure {
    public BabyListItemClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        BabyListItemClickListener.onClickAdvice((BabyListItemClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
