/*
 * Closure that the click aspect runs when it proceeds; it unpacks the view, the clicked child and
 * the join point and passes them to onClickBody.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PregnancyBottomView$AjcClosure1 extends AroundClosure {

    public PregnancyBottomView$AjcClosure1(Object[] obj) {
        super(obj);
    }

    @Override
    public Object run(Object[] args) {
        PregnancyBottomView.onClickBody(
                (PregnancyBottomView) this.state[0],
                (View) this.state[1],
                (JoinPoint) this.state[2]);
        return null;
    }
}
