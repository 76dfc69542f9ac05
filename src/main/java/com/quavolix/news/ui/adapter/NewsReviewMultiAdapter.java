/*
 * Multi-type list adapter whose rows are drawn by delegates; addDelegates registers a single
 * RecommendFollowDelegate, built with this adapter, so that delegate handles the item types shown.
 */
package com.quavolix.news.ui.adapter;

import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.MultiDelegateQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.news.ui.delegate.RecommendFollowDelegate;

import java.util.List;

public class NewsReviewMultiAdapter extends MultiDelegateQuickAdapter<MultiItemEntity> {

    public static final int TYPE_REVIEW = 1;

    public NewsReviewMultiAdapter(List<MultiItemEntity> data) {
        super(data);
    }


    @Override
    protected void addDelegates(List<AMultiAdapterDelegate<MultiItemEntity>> list) {
        list.add(new RecommendFollowDelegate(this));
    }
}
