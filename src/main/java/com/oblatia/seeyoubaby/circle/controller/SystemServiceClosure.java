/*
 * An AspectJ around-closure that unpacks its state array (classifier, Context, service name, join
 * point). It performs the underlying getSystemService call through
 * ImageClassifier.fetchSystemService and ignores the argument passed to run.
 */
package com.oblatia.seeyoubaby.circle.controller;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemServiceClosure extends AroundClosure {
    public SystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] stateAgument) {
        Object[] aobj = this.state;
        ImageClassifier proxy = (ImageClassifier) aobj[0];
        Context p1 = (Context) aobj[1];
        String p2 = (String) aobj[2];
        JoinPoint thisJoinPoint = (JoinPoint) aobj[3];
        return ImageClassifier.fetchSystemService(proxy, p1, p2, thisJoinPoint);
    }
}
