/*
 * AspectJ around closure whose state holds, in order, the listener, the clicked view and the join
 * point; run ignores its own arguments and passes those three to ItemClickListener.handleClick.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickJoinPointClosure extends AroundClosure {
    public ClickJoinPointClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] funcState = this.state;
        ItemClickListener.handleClick((ItemClickListener)funcState[0], (View)funcState[1], (JoinPoint)funcState[2]);
        return null;
    }
}
