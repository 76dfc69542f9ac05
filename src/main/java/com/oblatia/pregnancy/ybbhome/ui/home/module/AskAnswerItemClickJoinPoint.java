/*
 * Closure for item clicks in the ask-answer module's BaseQuickAdapter list; when the advice
 * proceeds, run calls AskAnswerItemClickListener.onItemClickInner with the unpacked state.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AskAnswerItemClickJoinPoint extends AroundClosure {
    public AskAnswerItemClickJoinPoint(Object[] linkClosureAndJoinPoint) {
        super(linkClosureAndJoinPoint);
    }

    @Override
    public Object run(Object[] tmpArgs) {
        Object[] state = this.state;
        // Expected order: listener, adapter, view, boxed position, join point; any other packing
        // fails with a ClassCastException here.
        AskAnswerItemClickListener.onItemClickInner((AskAnswerItemClickListener) state[0], (BaseQuickAdapter) state[1], (View) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}
