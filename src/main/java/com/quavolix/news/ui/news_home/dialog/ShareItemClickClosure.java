package com.quavolix.news.ui.news_home.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the news home share sheet's action click (NewsHomeShareDialog$1.handleClick) with the
 * listener, view and join point in the order its onClick packs them.
 */
public class ShareItemClickClosure extends AroundClosure {
    public ShareItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NewsHomeShareDialog$1.handleClick((NewsHomeShareDialog$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
