/*
 * Handles taps on the no-data button by opening EcoConstants.COLLECTION_URL through UrlRouter with
 * the fragment's application context. The header's goto button in CollectionGoodsFragment$6 opens
 * the same target, but it records a tracking event first.
 */
package com.oblatia.ecomain.ui.collect;

import android.view.View;

import com.oblatia.ecobase.constants.EcoConstants;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * Listener on the no-data button. The click goes through AspectJFixAspect with a join point.
 */
class CollectionGoodsFragment$13 implements View.OnClickListener {
    final CollectionGoodsFragment fragment;

    CollectionGoodsFragment$13(CollectionGoodsFragment fragment) {
        this.fragment = fragment;
    }

    static final void onOpenPageClick(CollectionGoodsFragment$13 listener, View v, JoinPoint joinPoint) {
        UrlRouter.open(listener.fragment.getApplicationContext(), EcoConstants.COLLECTION_URL);
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, GotoCollectionClosure::new);
    }

}
