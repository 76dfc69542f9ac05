package com.oblatia.pregnancy.plugin.widget;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around advice's closure of ShareFavoriteBar$2's woven call: it runs handleClick with the state the listener packed.
 */
public class FavoriteClickClosure extends AroundClosure {

    public FavoriteClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShareFavoriteBar$2.handleClick((ShareFavoriteBar$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
