/*
 * Wraps a click callback so that AspectJ around advice can call it later. The closure's state
 * holds three slots: the listener, the clicked view and the join point. run unpacks them and calls
 * NewsH5Fragment$2.handleClick, then returns null.
 */
package com.quavolix.news.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsH5ClickClosure2 extends AroundClosure {
    public NewsH5ClickClosure2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NewsH5Fragment$2.handleClick((NewsH5Fragment$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
