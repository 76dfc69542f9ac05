/*
 * Closure whose run reads its state in order as listener, view and join point, calls
 * QingGongBiaoClickListener3.handleClick with them, ignores its argument and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class QingGongBiaoClickClosure3 extends AroundClosure {
    public QingGongBiaoClickClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        QingGongBiaoClickListener3.handleClick((QingGongBiaoClickListener3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
