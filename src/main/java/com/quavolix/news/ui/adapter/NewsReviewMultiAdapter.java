package com.quavolix.news.ui.adapter;

import com.quavolix.news.ui.delegate.RecommendFollowDelegate;

import java.util.List;

public class NewsReviewMultiAdapter extends com.chad.library.adapter.base.i<com.chad.library.adapter.base.entity.c, com.chad.library.adapter.base.BaseViewHolder> {

    public static final int TYPE_REVIEW = 1;

    public NewsReviewMultiAdapter(List<com.chad.library.adapter.base.entity.c> data) {
        super(data);
    }


    @Override
    protected void a(List<com.chad.library.adapter.base.a_2<com.chad.library.adapter.base.entity.c>> list) {
        list.add(new RecommendFollowDelegate(this));
    }
}
