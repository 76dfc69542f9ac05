package com.oblatia.ecomain.ui.collect;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * Edit toggle listener. The click goes through AspectJFixAspect with a join point.
 */
class CollectionGoodsFragment$14 implements View.OnClickListener {
    final CollectionGoodsFragment fragment;

    CollectionGoodsFragment$14(CollectionGoodsFragment fragment) {
        this.fragment = fragment;
    }

    static final void onEditToggleClick(CollectionGoodsFragment$14 collectionGoodsFragment$14, View v, JoinPoint joinPoint) {
        // The flag flips even when the adapter is null. Only the adapter state and the row
        // animation change here. The bottom bar and refresh lock are handled by handleEditModeUI.
        collectionGoodsFragment$14.fragment.isEditMode = !collectionGoodsFragment$14.fragment.isEditMode;
        if (collectionGoodsFragment$14.fragment.mCollectionGoodsAdapter != null) {
            collectionGoodsFragment$14.fragment.mCollectionGoodsAdapter.setEditState(collectionGoodsFragment$14.fragment.isEditMode, collectionGoodsFragment$14.fragment.isCollectTabPage);
            collectionGoodsFragment$14.fragment.doExpandOrCloseAnimation(collectionGoodsFragment$14.fragment.isEditMode);
        }
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, EditClickClosure::new);
    }

}
