package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The woven click of a baby's choice in the baby switch's list (BabyListItemClickListener): runs its onClickAdvice
 * when the click aspect proceeds.
 */
public class BabyListItemClickClosure extends AroundClosure {
    public BabyListItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BabyListItemClickListener.onClickAdvice((BabyListItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
