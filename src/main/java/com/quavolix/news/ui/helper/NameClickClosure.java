/*
 * AspectJ around-closure whose run unpacks a NameClickListener, the clicked view and the join
 * point from state slots 0 to 2 and calls NameClickListener.handleClick, returning null.
 */
package com.quavolix.news.ui.helper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NameClickClosure extends AroundClosure {
    public NameClickClosure(final Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] args) {
        final NameClickListener clickListener = (NameClickListener) this.state[0];
        final android.view.View view = (android.view.View) this.state[1];
        final JoinPoint jp = (JoinPoint) this.state[2];
        NameClickListener.handleClick(clickListener, view, jp);
        return null;
    }
}
