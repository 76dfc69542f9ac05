/*
 * AspectJ around-closure whose run reads the listener, view and join point from state slots 0 to 2
 * and calls CollectClickListener.handleClick with them; its args are ignored and it returns null.
 */
package com.quavolix.news.ui.helper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CollectClickClosure extends AroundClosure {
    public CollectClickClosure(final Object[] state) {
            super(state);
        }

        @Override
        public Object run(final Object[] args) {
            final CollectClickListener clickListener = (CollectClickListener)this.state[0];
            final android.view.View view = (android.view.View)this.state[1];
            final JoinPoint jp = (JoinPoint)this.state[2];
            CollectClickListener.handleClick(clickListener, view, jp);
            return null;
        }

}
