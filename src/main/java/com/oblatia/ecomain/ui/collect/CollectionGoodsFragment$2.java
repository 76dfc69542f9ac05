package com.oblatia.ecomain.ui.collect;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * Select-all listener on the check layout. The click goes through AspectJFixAspect with a join
 * point.
 */
class CollectionGoodsFragment$2 implements View.OnClickListener {
    final CollectionGoodsFragment fragment;

    CollectionGoodsFragment$2(CollectionGoodsFragment fragment) {
        this.fragment = fragment;
    }

    static final void onSelectAllClick(CollectionGoodsFragment$2 listener, View v, JoinPoint joinPoint) {
        // The toggle direction comes from the fragment's isSelectAll flag.
        listener.fragment.handleSelectButtonUI();
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, SelectClickClosure::new);
    }

}
