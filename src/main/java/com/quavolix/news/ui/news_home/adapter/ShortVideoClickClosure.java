/*
 * A closure that, when run, unpacks its state array as listener, clicked view and join point and
 * passes them to ShortVideoCardClickListener.handleClick; the run arguments are ignored and it
 * returns null.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShortVideoClickClosure extends AroundClosure {
    public ShortVideoClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] arguments) {
        Object[] state = this.state;
        ShortVideoCardClickListener.handleClick((ShortVideoCardClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
