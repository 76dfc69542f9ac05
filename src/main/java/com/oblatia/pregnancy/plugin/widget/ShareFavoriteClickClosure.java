/*
 * Unpacks a state array of a ShareFavoriteBar$1, a view and a join point, passes them in that
 * order to ShareFavoriteBar$1.handleClick when run, and returns null.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareFavoriteClickClosure extends AroundClosure {
    public ShareFavoriteClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] args) {
        Object[] state = this.state;
        ShareFavoriteBar$1.handleClick((ShareFavoriteBar$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
