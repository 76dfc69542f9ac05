/*
 * Handles taps on the goto button in the list header. It records a "more" node event through
 * NodeEventStatistics, then opens EcoConstants.COLLECTION_URL via UrlRouter with the fragment's
 * application context.
 */
package com.oblatia.ecomain.ui.collect;

import android.view.View;

import com.oblatia.ecobase.constants.EcoConstants;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * Listener on the header's goto button. The click goes through AspectJFixAspect with a join point.
 */
class CollectionGoodsFragment$6 implements View.OnClickListener {
    final CollectionGoodsFragment fragment;

    CollectionGoodsFragment$6(CollectionGoodsFragment fragment) {
        this.fragment = fragment;
    }

    static final void onMoreClick(CollectionGoodsFragment$6 listener, View v, JoinPoint joinPoint) {
        NodeEventStatistics.track("more");
        // The fragment shows this header when it has no collected items or all of them are
        // offline, and sets the button's text to match each case.
        UrlRouter.open(listener.fragment.getApplicationContext(), EcoConstants.COLLECTION_URL);
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, MoreClickClosure::new);
    }

}
