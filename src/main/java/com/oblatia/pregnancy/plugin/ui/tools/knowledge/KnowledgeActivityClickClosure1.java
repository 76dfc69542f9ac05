/*
 * Closure that the around advice runs to carry out an intercepted click: run reads the outer
 * listener, the clicked View and the JoinPoint from state, calls
 * KnowledgeActivity$1.closeActivity, and returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.view.View;

import org.aspectj.lang.JoinPoint;

public class KnowledgeActivityClickClosure1 extends org.aspectj.runtime.internal.AroundClosure {
    public KnowledgeActivityClickClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] withCount) {
        // The three state slots are read in the order the array was captured; the withCount
        // argument is ignored.
        KnowledgeActivity$1 outer = (KnowledgeActivity$1) state[0];
        View v = (View) state[1];
        JoinPoint _jp = (JoinPoint) state[2];
        KnowledgeActivity$1.closeActivity(outer, v, _jp);
        return null;
    }
}
