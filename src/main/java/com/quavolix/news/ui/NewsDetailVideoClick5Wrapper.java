/*
 * Wraps a click as an AspectJ around closure: run ignores its args, calls
 * NewsDetailVideoActivity$5.handleClick with the instance, View and JoinPoint from state[0..2],
 * returning null.
 */
package com.quavolix.news.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsDetailVideoClick5Wrapper extends AroundClosure{

    public NewsDetailVideoClick5Wrapper(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        NewsDetailVideoActivity$5.handleClick((NewsDetailVideoActivity$5) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
