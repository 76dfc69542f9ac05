/*
 * Around-closure that unpacks the {layout, view, join point} array built in
 * BottomMenuLayout.onClick and calls handleItemClick; run ignores its args.
 */
package com.oblatia.message.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MenuClickClosure extends AroundClosure {
    public MenuClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts depend on the order in which onClick fills the state array.
        BottomMenuLayout.handleItemClick((BottomMenuLayout) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
