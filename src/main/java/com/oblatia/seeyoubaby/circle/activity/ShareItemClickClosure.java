/*
 * Carries one share-channel click from ShareRecordDialog$2.onClick into the around advice; run
 * casts the listener, view, join point array built there and calls selectShare, which can throw,
 * so run declares Throwable.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareItemClickClosure extends AroundClosure {

    public ShareItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        ShareRecordDialog$2.selectShare(
                (ShareRecordDialog$2) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
