/*
 * AspectJ around-closure for the view-mode back button. Its run ignores its argument, unpacks the
 * stored listener, view and join point, calls WuKongViewModeActivity$2.handleClick and returns
 * null.
 */
package com.quavolix.wukong.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewModeBackClosure extends AroundClosure {
    public ViewModeBackClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        WuKongViewModeActivity$2.handleClick((WuKongViewModeActivity$2)state2[0], (View)state2[1], (JoinPoint)state2[2]);
        return null;
    }
}
