/*
 * AroundClosure whose run ignores its arguments and passes state slots 0, 1 and 2 to
 * BabyNineGridView$1.handleClick. The slots are cast to BabyNineGridView$1, View and JoinPoint, so
 * they must be built in that order. It returns null.
 */
package com.oblatia.seeyoubaby.common.widget.ninegrid;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyNineGridViewClickClosure extends AroundClosure {
    public BabyNineGridViewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BabyNineGridView$1.handleClick((BabyNineGridView$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
