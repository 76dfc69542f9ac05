/*
 * Wraps a click as an AspectJ around closure: run ignores its args, calls
 * NewsImageDetailActivity$11.handleClick with the instance, View and JoinPoint held in
 * state[0..2], and returns null.
 */
package com.quavolix.news.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsImageDetailClick11Wrapper extends AroundClosure{

    public NewsImageDetailClick11Wrapper(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        NewsImageDetailActivity$11.handleClick((NewsImageDetailActivity$11) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
