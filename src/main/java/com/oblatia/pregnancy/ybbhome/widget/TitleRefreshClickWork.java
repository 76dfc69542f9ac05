/*
 * Around-closure: run casts the three state slots to TitleRefreshLayout$1, View and JoinPoint, in
 * that order, passes them to TitleRefreshLayout$1.onClick_aroundBody0, ignores args and returns
 * null.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TitleRefreshClickWork extends AroundClosure {

    public TitleRefreshClickWork(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TitleRefreshLayout$1.onClick_aroundBody0((TitleRefreshLayout$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
