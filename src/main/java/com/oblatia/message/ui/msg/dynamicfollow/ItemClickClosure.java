/*
 * Carries an item tap through the click aspect: run ignores its arguments, calls
 * ItemClickListener.onClickInternal with state's listener, view and join point, and returns null.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ItemClickListener.onClickInternal((ItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
