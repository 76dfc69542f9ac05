/*
 * Closure built by MarkClickListener.onClick; when AspectJFixAspect proceeds it, run unpacks the
 * captured listener, view and join point and calls MarkClickListener.handleClick.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarkClickInvoker extends AroundClosure {
    public MarkClickInvoker(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] state) {

        // Uses the array captured at construction, whose slot order must match
        // MarkClickListener.onClick.
        Object[] state_ = this.state;
        View view     = (View)state_[1];

        MarkClickListener.handleClick((MarkClickListener)state_[0],view, (JoinPoint)state_[2]);

        return null;

    }
}
