/*
 * Lets an around advice resume a captured click: run ignores its args, casts state slots 0 to 2 to
 * the RelationClickListener, View and JoinPoint, calls openRelationPicker and returns null.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddBabyClickClosure extends AroundClosure {
    
    public AddBabyClickClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AddBabyActivity.RelationClickListener.openRelationPicker(
                (AddBabyActivity.RelationClickListener) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
