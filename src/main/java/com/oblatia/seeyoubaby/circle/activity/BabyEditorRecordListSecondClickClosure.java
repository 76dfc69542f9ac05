/*
 * Passes the stored BabyEditorRecordListSecondClickHandler, View and JoinPoint to that handler's
 * onClickAroundBody in BabyEditorRecordListActivity.
 */
package com.oblatia.seeyoubaby.circle.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the original click handler body.
 */
public class BabyEditorRecordListSecondClickClosure extends AroundClosure {

    public BabyEditorRecordListSecondClickClosure(Object[] args) {
        super(args);
    }

    /**
     * Exception is declared, so a checked exception from the handler body leaves run and reaches
     * the caller of proceed. The args parameter is not used.
     */
    @Override
    public Object run(Object[] args) throws Exception {
        Object[] state = (Object[]) this.state;
        BabyEditorRecordListActivity.BabyEditorRecordListSecondClickHandler.onClickAroundBody((BabyEditorRecordListActivity.BabyEditorRecordListSecondClickHandler) state[0], (android.view.View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
