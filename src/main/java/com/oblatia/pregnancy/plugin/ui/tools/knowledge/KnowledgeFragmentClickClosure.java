/*
 * Closure that the around advice runs to resume an intercepted click: run unpacks the outer
 * listener, the View and the JoinPoint from state and passes them to
 * KnowledgeFragment$1.reloadData, returning null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.view.View;

import org.aspectj.lang.JoinPoint;

public class KnowledgeFragmentClickClosure extends org.aspectj.runtime.internal.AroundClosure {
    public KnowledgeFragmentClickClosure(Object[] args){
        super(args);
    }
    @Override
    public Object run(Object[] withCount) {
        // The casts fail with ClassCastException if the state array was built in a different
        // order.
        KnowledgeFragment$1 outer = (KnowledgeFragment$1) state[0];
        View v = (View) state[1];
        JoinPoint _jp = (JoinPoint) state[2];
        KnowledgeFragment$1.reloadData(outer, v, _jp);
        return null;
    }
}
