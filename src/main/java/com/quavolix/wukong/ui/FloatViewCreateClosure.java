/*
 * AspectJ around-closure whose run ignores its argument, unpacks the stored float view, context,
 * service name and join point, and returns whatever WuKongFloatView.getSystemServiceAdvice returns
 * for them.
 */
package com.quavolix.wukong.ui;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatViewCreateClosure extends AroundClosure {
    public FloatViewCreateClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        return WuKongFloatView.getSystemServiceAdvice((WuKongFloatView) state2[0], (Context) state2[1], (String) state2[2], (JoinPoint) state2[3]);
    }
}
