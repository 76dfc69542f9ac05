package com.oblatia.ecomain.ui.collect;

import android.view.View;

import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * Back button listener. The click is handed to AspectJFixAspect with a join point rather than
 * handled inline.
 */
class CollectionGoodsFragment$1 implements View.OnClickListener {
    final CollectionGoodsFragment fragment;

    CollectionGoodsFragment$1(CollectionGoodsFragment fragment) {
        this.fragment = fragment;
    }

    static final void onBackClick(CollectionGoodsFragment$1 listener, View v, JoinPoint joinPoint) {
        // Records "cancel" before leaving the page through the activity's back handling.
        NodeEventStatistics.track("cancel");
        listener.fragment.getActivity().onBackPressed();
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, CancelClickClosure::new);
    }

}
