/*
 * Calls BabyEditorRecordActivity.BabyEditorRecordSecondClickHandler.onClickAroundBody with the
 * handler, View and JoinPoint held in this closure's state array.
 */
package com.oblatia.seeyoubaby.circle.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original click handler body.
 */
public class BabyEditorRecordSecondClickClosure extends AroundClosure {

    /**
     * The array given here is what run later reads. Its three slots must be handler, View and
     * JoinPoint, in that order.
     */
    public BabyEditorRecordSecondClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        BabyEditorRecordActivity.BabyEditorRecordSecondClickHandler.onClickAroundBody((BabyEditorRecordActivity.BabyEditorRecordSecondClickHandler) state[0], (android.view.View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
