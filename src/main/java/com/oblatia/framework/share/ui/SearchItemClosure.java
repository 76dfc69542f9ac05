package com.oblatia.framework.share.ui;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of the social service's prepare call in ShareListDialog$8: state is
 * {listener, social service, activity, join point}.
 */
public class SearchItemClosure extends AroundClosure {

    public SearchItemClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        return ShareListDialog$8.prepareService((ShareListDialog$8) state[0], (SocialService) state[1],
                (Activity) state[2], (JoinPoint) state[3]);
    }
}
