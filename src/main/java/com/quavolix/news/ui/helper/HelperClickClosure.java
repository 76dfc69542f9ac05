/*
 * AspectJ around-closure whose run takes a NewsDetailsVideoHelper, the clicked view and the join
 * point from state slots 0 to 2 and passes them to the helper's static handleClick, returning
 * null.
 */
package com.quavolix.news.ui.helper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HelperClickClosure extends AroundClosure {
    public HelperClickClosure(final Object[] state) {
            super(state);
        }

        @Override
        public Object run(final Object[] args) {
            final NewsDetailsVideoHelper helper = (NewsDetailsVideoHelper)this.state[0];
            final android.view.View view = (android.view.View)this.state[1];
            final JoinPoint jp = (JoinPoint)this.state[2];
            NewsDetailsVideoHelper.handleClick(helper, view, jp);
            return null;
        }

}
