/*
 * Resumes a task item click for AspectJ around advice: run reads the module, adapter, view, boxed
 * position and join point from state, in that order, and calls TaskHomeModule.trackItemClick.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class TaskClickClosure extends AroundClosure {

    public TaskClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        TaskHomeModule module = (TaskHomeModule)state[0];
        BaseQuickAdapter adapter = (BaseQuickAdapter)state[1];
        View view = (View)state[2];
        // The position was boxed with Conversions.intObject and is unboxed back to an int here.
        int position = Conversions.intValue(state[3]);
        TaskHomeModule.trackItemClick( module, adapter, view, position, (JoinPoint) state[4]);
        return null;
    }
}
