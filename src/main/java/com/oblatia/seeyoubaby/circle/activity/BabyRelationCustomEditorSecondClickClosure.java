/*
 * Passes the stored BabyRelationCustomEditorSecondClickHandler, clicked View and JoinPoint to that
 * handler's onClickAroundBody in BabyRelationCustomEditorActivity.
 */
package com.oblatia.seeyoubaby.circle.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original click handler body.
 */
public class BabyRelationCustomEditorSecondClickClosure extends AroundClosure {

    public BabyRelationCustomEditorSecondClickClosure(Object[] args) {
        super(args);
    }

    /**
     * Only the captured state is used here. After the body runs, null is returned, so proceed
     * yields null.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        BabyRelationCustomEditorActivity.BabyRelationCustomEditorSecondClickHandler.onClickAroundBody((BabyRelationCustomEditorActivity.BabyRelationCustomEditorSecondClickHandler) state[0], (android.view.View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
