/*
 * Holds one KnowledgeSearchActivity click as activity, view and join point for the aspect's around
 * advice, and when run passes them in that order to the activity's static click body.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchActivityClickClosure extends AroundClosure {

    public SearchActivityClickClosure(Object[] methodArgs) {
        super(methodArgs);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        KnowledgeSearchActivity activity = (KnowledgeSearchActivity) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        KnowledgeSearchActivity.handleClick_aroundBody0(activity, view, joinPoint);
        return null;
    }

}
