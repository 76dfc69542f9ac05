/*
 * Carries an item-delete tap through the click aspect: run ignores its arguments and calls
 * ItemDeleteClickListener.onClickInternal with the listener, view and join point held in state[0]
 * to state[2].
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemDeleteClickClosure extends AroundClosure {
    public ItemDeleteClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ItemDeleteClickListener.onClickInternal((ItemDeleteClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
