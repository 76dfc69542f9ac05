/*
 * AspectJ around-closure for the view-mode save button. Its run ignores its argument, unpacks the
 * stored listener, view and join point, calls WuKongViewModeActivity$1.handleClick and returns
 * null.
 */
package com.quavolix.wukong.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewModeSaveClosure extends AroundClosure {
    public ViewModeSaveClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        WuKongViewModeActivity$1.handleClick((WuKongViewModeActivity$1)state2[0], (View)state2[1], (JoinPoint)state2[2]);
        return null;
    }
}
