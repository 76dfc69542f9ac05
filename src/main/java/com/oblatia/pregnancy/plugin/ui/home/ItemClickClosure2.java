/*
 * AspectJ around-closure built by ItemEducationRecyclerAdapter2$2.onClick; run ignores its
 * arguments and replays the card click by passing state slots 0–2 (listener, View, JoinPoint) to
 * onClickBody, returning null.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure2 extends AroundClosure {

    public ItemClickClosure2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ItemEducationRecyclerAdapter2$2.onClickBody((ItemEducationRecyclerAdapter2$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
