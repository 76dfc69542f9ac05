package com.oblatia.pregnancy.ybbtools.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the original click body of the QingGongBiao page's first listener
public class QingGongBiaoClick1Aspect extends AroundClosure {
    /**
     * state holds the listener, the clicked View and the JoinPoint, in that order.
     */
    public QingGongBiaoClick1Aspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        QingGongBiaoActivity$1.onClickAroundBody((QingGongBiaoActivity$1) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
