/*
 * Wraps a click callback so that AspectJ around advice can call it later. The closure's state
 * holds the listener, the clicked view and the join point. run unpacks them and calls
 * NovelChapterDetailFragment$1.handleClick, then returns null.
 */
package com.quavolix.news.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NovelChapterClickClosure extends AroundClosure {
    public NovelChapterClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NovelChapterDetailFragment$1.handleClick((NovelChapterDetailFragment$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
