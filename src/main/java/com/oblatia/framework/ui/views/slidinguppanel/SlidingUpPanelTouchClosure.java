/*
 * An AspectJ around closure whose run replays SlidingUpPanelLayout$1.aroundBody with the target,
 * View and JoinPoint stored in its state array; run ignores its own args and returns null.
 */
package com.oblatia.framework.ui.views.slidinguppanel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ 环绕通知的闭包，回调 SlidingUpPanelLayout 匿名内部类中的原始方法体
 */
public class SlidingUpPanelTouchClosure extends AroundClosure {
    public SlidingUpPanelTouchClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts require the constructor array to hold exactly target, View and JoinPoint in
        // these slots.
        SlidingUpPanelLayout$1.aroundBody((SlidingUpPanelLayout$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
