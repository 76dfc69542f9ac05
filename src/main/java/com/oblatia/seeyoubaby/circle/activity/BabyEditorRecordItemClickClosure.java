/*
 * Stores a BabyEditorRecordItemClickHandler, an adapter, an item View, a boxed position and a
 * JoinPoint. On run it forwards them to that handler's onItemClickAroundBody, with the position
 * unboxed to int.
 */
package com.oblatia.seeyoubaby.circle.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import java.io.IOException;

/**
 * Around-advice closure that runs the original item click handler body.
 */
public class BabyEditorRecordItemClickClosure extends AroundClosure {

    public BabyEditorRecordItemClickClosure(Object[] args) {
        super(args);
    }

    /**
     * IOException is declared, so one thrown by the item body propagates unchanged to the caller
     * of proceed.
     */
    @Override
    public Object run(Object[] args) throws IOException {
        Object[] state = (Object[]) this.state;
        // Slot 3 holds the position as an object. Conversions.intValue turns a stored Integer 0
        // into int 0 for the call.
        BabyEditorRecordActivity.BabyEditorRecordItemClickHandler.onItemClickAroundBody((BabyEditorRecordActivity.BabyEditorRecordItemClickHandler) state[0], (BaseQuickAdapter) state[1], (android.view.View) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}
