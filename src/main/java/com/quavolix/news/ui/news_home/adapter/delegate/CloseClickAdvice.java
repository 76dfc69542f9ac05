/*
 * WeiTouTiaoCloseListener hands this constructor to WovenClick.run; run casts its state to that
 * listener, the clicked View and a JoinPoint, in that order, then calls handleCloseClick and
 * returns null.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CloseClickAdvice extends AroundClosure {


    public CloseClickAdvice(Object[] globalParams) {
        super(globalParams);
    }


    @Override
    public Object run(Object[] args) {
        WeiTouTiaoCloseListener.handleCloseClick((WeiTouTiaoCloseListener) this.state[0], (android.view.View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
