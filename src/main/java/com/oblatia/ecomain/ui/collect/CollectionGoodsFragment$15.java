/*
 * Handles the bottom bar's delete tap. It sends the adapter's selected items to the presenter's
 * deleteCollections, or shows a toast saying nothing is selected.
 */
package com.oblatia.ecomain.ui.collect;

import android.view.View;

import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.ChannelViewItemModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.seeyoubaby.ui.WovenClick;

import java.util.List;

import org.aspectj.lang.JoinPoint;

/**
 * Delete button listener for the bottom bar. The click goes through AspectJFixAspect with a join
 * point.
 */
class CollectionGoodsFragment$15 implements View.OnClickListener {
    final CollectionGoodsFragment fragment;

    CollectionGoodsFragment$15(CollectionGoodsFragment fragment) {
        this.fragment = fragment;
    }

    static final void onDeleteClick(CollectionGoodsFragment$15 listener, View v, JoinPoint joinPoint) {
        // hasSelected alone decides whether the toast path runs. If it reports a selection but
        // getSelectedItems comes back empty, the tap returns with neither a request nor a toast.
        if (listener.fragment.mCollectionGoodsAdapter.hasSelected()) {
            List<ChannelViewItemModel> selectedList = listener.fragment.mCollectionGoodsAdapter.getSelectedItems();
            if (selectedList.size() > 0) {
                // This return skips the toast below, which is reached only when hasSelected is
                // false.
                listener.fragment.mPresenter.deleteCollections(selectedList);
                return;
            }
            return;
        }
        ToastUtils.showToast(listener.fragment.getApplicationContext(), listener.fragment.getResources().getString(R.string.collection_items_delete_no_select));
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, DeleteClickClosure::new);
    }

}
