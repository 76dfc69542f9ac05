/*
 * Click listener for the checkbox wrapper of ProtocolView, routed through an AspectJ around
 * advice. Each click builds a join point from the static part created at class load and hands
 * AspectJFixAspect a closure; when the advice runs that closure, onClickAdvice flips the checkbox
 * and the shared agreed flag. Whether the toggle happens at all depends on the aspect running the
 * closure.
 */
package com.velmefen.seeyou.ui.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ProtocolViewClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final ProtocolView owner;

    ProtocolViewClickListener(ProtocolView outer) {
        this.owner = outer;
    }

    static final void onClickAdvice(ProtocolViewClickListener outerThis, View v, JoinPoint joinPoint) {
        // Despite its name, bAgreed is simply the inverse of the current checked state, the value
        // the box is about to take.
        boolean bAgreed = !outerThis.owner.checkBox.isChecked();
        outerThis.owner.checkBox.setChecked(bAgreed);
        // setChecked already updates the flag through the checkbox listener; it is set here again
        // directly as well.
        ProtocolView.agreed = bAgreed;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ProtocolView.java", ProtocolViewClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.widget.ProtocolView$1", "android.view.View", "v", "", "void"), 114);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            // The closure carries this listener, the clicked view and the join point, in the order
            // JoinPointClosure.run reads them.
            aspectJFixAspect.aroundOnClick(new JoinPointClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows whatever the advice threw without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is unchecked, so any Throwable, checked ones included, leaves onClick
        // unchanged and unwrapped.
        throw (T) thrown;
    }

    static {
        // Builds staticPart once when the class loads, before any onClick can call Factory.makeJP
        // with it.
        initJoinPoints();
    }
}
