package com.oblatia.pregnancy.plugin.ui.tools.caneatordo_new;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around advice's closure of CanEatDetailFoodXiangkeAdapter$1's woven call: it runs onClickBody with the state the listener packed.
 */
public class CanEatClickClosure extends AroundClosure {

    public CanEatClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CanEatDetailFoodXiangkeAdapter$1.onClickBody((CanEatDetailFoodXiangkeAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
