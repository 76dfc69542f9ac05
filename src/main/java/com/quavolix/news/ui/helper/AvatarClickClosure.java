/*
 * AspectJ around-closure whose run casts state slots 0 to 2 to AvatarClickListener, View and
 * JoinPoint and passes them to AvatarClickListener.handleClick, ignoring its args and returning
 * null.
 */
package com.quavolix.news.ui.helper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AvatarClickClosure extends AroundClosure {
    public AvatarClickClosure(final Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] args) {
        final AvatarClickListener clickListener = (AvatarClickListener) this.state[0];
        final android.view.View view = (android.view.View) this.state[1];
        final JoinPoint jp = (JoinPoint) this.state[2];
        AvatarClickListener.handleClick(clickListener, view, jp);
        return null;
    }
}
