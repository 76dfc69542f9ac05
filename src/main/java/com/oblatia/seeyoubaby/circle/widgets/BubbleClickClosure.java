/*
 * An AspectJ AroundClosure whose run passes state[0] as the BubblePopupWindow, state[1] as the
 * clicked view and state[2] as the join point to BubblePopupWindow.handleItemClick, then returns
 * null.
 */
package com.oblatia.seeyoubaby.circle.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BubbleClickClosure extends AroundClosure {
    public BubbleClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BubblePopupWindow.handleItemClick((BubblePopupWindow) state[0],(View)state[1],(JoinPoint) state[2]);
        return null;
    }
}
