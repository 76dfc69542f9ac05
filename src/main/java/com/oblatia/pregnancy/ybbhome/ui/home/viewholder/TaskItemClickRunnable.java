/*
 * Acts as the closure the aspect runs for a task-row click: run unpacks the listener, view and
 * join point stored at construction, calls onClick_aroundBody0 and returns null.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.viewholder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaskItemClickRunnable extends AroundClosure {
    public TaskItemClickRunnable(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        TaskItemClickListener.onClick_aroundBody0((TaskItemClickListener) state[0]
                , (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
