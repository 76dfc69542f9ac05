/*
 * AspectJ around-closure that unpacks its state array, in the order listener, clicked view, join
 * point, and forwards them to PraiseClickListener.handleClick; run ignores its args and returns
 * null.
 */
package com.quavolix.news.ui.helper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActionClickClosure extends AroundClosure {
    public ActionClickClosure(final Object[] state) {
            super(state);
        }

        @Override
        public Object run(final Object[] args) {
            final PraiseClickListener clickListener = (PraiseClickListener)this.state[0];
            final android.view.View view = (android.view.View)this.state[1];
            final JoinPoint jp = (JoinPoint)this.state[2];
            PraiseClickListener.handleClick(clickListener, view, jp);
            return null;
        }

}
