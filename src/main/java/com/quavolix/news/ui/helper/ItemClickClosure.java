/*
 * AspectJ around-closure whose run casts state slots 0 to 2 to ReplyClickListener, View and
 * JoinPoint and forwards them to ReplyClickListener.handleClick; its args are ignored and it
 * returns null.
 */
package com.quavolix.news.ui.helper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(final Object[] state) {
            super(state);
        }

        @Override
        public Object run(final Object[] args) {
            final ReplyClickListener clickListener = (ReplyClickListener)this.state[0];
            final android.view.View view = (android.view.View)this.state[1];
            final JoinPoint jp = (JoinPoint)this.state[2];
            ReplyClickListener.handleClick(clickListener, view, jp);
            return null;
        }

}
