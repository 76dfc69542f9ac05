/*
 * Wraps a click as an AspectJ around closure: run ignores its args, calls
 * NewsImageDetailActivity$9.handleClick with the instance, View and JoinPoint from state[0..2],
 * returning null.
 */
package com.quavolix.news.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsImageDetailClick9Wrapper extends AroundClosure{

    public NewsImageDetailClick9Wrapper(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        NewsImageDetailActivity$9.handleClick((NewsImageDetailActivity$9) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
