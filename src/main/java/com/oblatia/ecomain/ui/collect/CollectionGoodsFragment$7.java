/*
 * Handles the button on the login prompt, which the fragment's showLoginView builds anew each
 * time. It asks OblaTiaLoginManager to log in from the fragment's activity, passing false and a
 * null third argument.
 */
package com.oblatia.ecomain.ui.collect;

import android.view.View;

import com.oblatia.ecobase.manager.OblaTiaLoginManager;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * Login prompt button listener. The click goes through AspectJFixAspect with a join point.
 */
class CollectionGoodsFragment$7 implements View.OnClickListener {
    final CollectionGoodsFragment fragment;

    CollectionGoodsFragment$7(CollectionGoodsFragment fragment) {
        this.fragment = fragment;
    }

    static final void onLoginClick(CollectionGoodsFragment$7 listener, View v, JoinPoint joinPoint) {
        OblaTiaLoginManager.getInstance().login(listener.fragment.getActivity(), false, null);
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, LoginClickClosure::new);
    }

}
