/*
 * AspectJ around-closure: when the advice proceeds, run ignores its args, casts state slots 0, 1
 * and 2 to the OvulatePaperHelpActivity$3 listener, View and JoinPoint, and calls showExamplePage.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HelpActivityThirdClickClosure extends AroundClosure {
    public HelpActivityThirdClickClosure(Object[] state) { super(state); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        OvulatePaperHelpActivity$3.showExamplePage((OvulatePaperHelpActivity$3)this.state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
