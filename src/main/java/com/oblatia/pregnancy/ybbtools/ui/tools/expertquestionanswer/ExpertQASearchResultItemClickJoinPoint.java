/*
 * AspectJ around-closure for an item click: run calls
 * ExpertQASearchResultFragment$1.onItemClickAroundBody with the stored target and adapter, the
 * View, the position unboxed from slot 3 by Conversions.intValue, and the JoinPoint from slot 4,
 * returning null.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ExpertQASearchResultItemClickJoinPoint extends AroundClosure {
    public ExpertQASearchResultItemClickJoinPoint(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ExpertQASearchResultFragment$1.onItemClickAroundBody((ExpertQASearchResultFragment$1) state[0], (BaseQuickAdapter) state[1], (View) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}
