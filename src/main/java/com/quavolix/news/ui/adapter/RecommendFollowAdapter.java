/*
 * Feeds a list of MultiItemEntity items to the library's multi-delegate adapter and registers
 * FollowItemDelegate as its one delegate.
 */
package com.quavolix.news.ui.adapter;

import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.MultiDelegateQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.news.ui.delegate.FollowItemDelegate;

import java.util.List;

public class RecommendFollowAdapter extends MultiDelegateQuickAdapter {

    public static final int ITEM_TYPE_RECOMMEND = 1;

    public RecommendFollowAdapter(List<MultiItemEntity> data) {
        super(data);
    }

    @Override
    protected void initMultiDelegate(List<AMultiAdapterDelegate> delegates) {
        // The delegate is handed this adapter, so its code can reach the adapter and its data.
        delegates.add(new FollowItemDelegate(this));
    }
}
