/*
 * Keeps captured values as AspectJ AroundClosure state; run forwards them to
 * ActionMenuClickListener.performMenuClick and returns null.
 */
package com.quavolix.news.ui.news_home.controler;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class ViewClickClosure2 extends AroundClosure {
    public ViewClickClosure2(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // args is ignored; state holds the listener, view and join point at indexes 0 to 2.
        Object[] state = this.state;
        ActionMenuClickListener.performMenuClick((ActionMenuClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
