/*
 * Carries the cancel click from ShareRecordDialog$1.onClick into the around advice; run casts the
 * listener, view, join point array built there, calls dismissAndCallback and returns null.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareRecordClickClosure extends AroundClosure {
    
    public ShareRecordClickClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShareRecordDialog$1.dismissAndCallback(
                (ShareRecordDialog$1) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
