/*
 * Around-closure for the notice button: run ignores args and passes state slots 0 to 2, packed by
 * OvulatePaperPagerAdapter$1.onClick as listener, View, JoinPoint, to onClickBody.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PaperNoticeClickClosure extends AroundClosure {
    public PaperNoticeClickClosure(Object[] state) { super(state); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        OvulatePaperPagerAdapter$1.onClickBody((OvulatePaperPagerAdapter$1)this.state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
