/*
 * Closure handed over by EditDateClickListener.onClick; when the aspect proceeds it, run casts the
 * captured state back and calls EditDateClickListener.handleClick.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 把切面放行的点击转给铅笔图标的点击处理
 */
public class PhotoClickInvoker extends AroundClosure {
    public PhotoClickInvoker(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Ignores the run argument and uses the array captured at construction, whose slots 0 to 2
        // must be the listener, view and join point.
        Object[] state_ = this.state;
        View view     = (View)state_[1];
        EditDateClickListener.handleClick((EditDateClickListener)state_[0],view, (JoinPoint)state_[2]);

        return null;
    }
}
