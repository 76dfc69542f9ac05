/*
 * Closure that the around advice runs to carry out an intercepted click: run reads the outer
 * listener, the View and the JoinPoint from state, calls KnowledgeActivity$2.openSearch, and
 * returns null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.view.View;

import org.aspectj.lang.JoinPoint;

public class KnowledgeActivityClickClosure2 extends org.aspectj.runtime.internal.AroundClosure {
    public KnowledgeActivityClickClosure2(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] withCount) {
        // The withCount argument is ignored; only the captured state array is used.
        KnowledgeActivity$2 outer = (KnowledgeActivity$2) state[0];
        View v = (View) state[1];
        JoinPoint _jp = (JoinPoint) state[2];
        KnowledgeActivity$2.openSearch(outer, v, _jp);
        return null;
    }
}
