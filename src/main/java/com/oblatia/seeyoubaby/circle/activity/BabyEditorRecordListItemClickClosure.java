/*
 * Keeps five values: a BabyEditorRecordListItemClickHandler, a BaseQuickAdapter, the item View, a
 * boxed position and a JoinPoint. On run it feeds them to the handler's onItemClickAroundBody.
 */
package com.oblatia.seeyoubaby.circle.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around-advice closure that runs the original item click handler body.
 */
public class BabyEditorRecordListItemClickClosure extends AroundClosure {

    public BabyEditorRecordListItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        // The position is stored as an object and unboxed here, so a stored Integer 3 reaches the
        // handler as int 3.
        BabyEditorRecordListActivity.BabyEditorRecordListItemClickHandler.onItemClickAroundBody((BabyEditorRecordListActivity.BabyEditorRecordListItemClickHandler) state[0], (BaseQuickAdapter) state[1], (android.view.View) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}
