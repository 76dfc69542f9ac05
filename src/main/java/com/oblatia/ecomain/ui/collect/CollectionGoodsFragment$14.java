/*
 * Toggles the fragment's edit mode on each tap of the edit text. When the adapter exists, it
 * passes the new mode and the tab-page flag to the adapter and runs the expand or close animation
 * on the LeftCheckScrollerView rows.
 */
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

    static final void onEditToggleClick(CollectionGoodsFragment$14 listener, View v, JoinPoint joinPoint) {
        // The flag flips even when the adapter is null, so the next tap still reverses it.
        listener.fragment.isEditMode = !listener.fragment.isEditMode;
        if (listener.fragment.mCollectionGoodsAdapter != null) {
            listener.fragment.mCollectionGoodsAdapter.setEditState(listener.fragment.isEditMode, listener.fragment.isCollectTabPage);
            listener.fragment.doExpandOrCloseAnimation(listener.fragment.isEditMode);
        }
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, EditClickClosure::new);
    }

}
