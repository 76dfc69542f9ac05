/*
 * Holds a dialog, the clicked view and the join point as state; run casts them in that order,
 * calls MarketCommendDialog.handleClick and returns null.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DialogClickClosure extends AroundClosure {
    public DialogClickClosure(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] params){
        Object this_ = this.state[0];
        Object arg1 = this.state[1];
        Object arg2 = this.state[2];
        MarketCommendDialog.handleClick((MarketCommendDialog)this_, (View)arg1, (JoinPoint)arg2);
        return null;
    }
}
