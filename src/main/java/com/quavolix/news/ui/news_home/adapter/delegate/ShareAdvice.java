/*
 * An AspectJ around-closure whose run needs four state entries, a NewsHomeVideoDelegate,
 * SocialService, Activity and JoinPoint, and returns whatever
 * NewsHomeVideoDelegate.prepareAroundBody returns instead of null.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareAdvice extends AroundClosure {


    public ShareAdvice(Object[] globalParams) {
        super(globalParams);
    }


    @Override
    public Object run(Object[] args) {
        return NewsHomeVideoDelegate.prepareAroundBody((NewsHomeVideoDelegate) this.state[0], (com.oblatia.framework.share.SocialService) this.state[1], (android.app.Activity) this.state[2], (JoinPoint) this.state[3]);
    }
}
