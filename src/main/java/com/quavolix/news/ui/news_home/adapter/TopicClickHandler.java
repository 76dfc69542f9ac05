/*
 * Click listener that keeps one row's holder, item, position and view type as they were at bind
 * time, and passes them to the adapter's handleItemAction when the row is clicked.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.ui.news_home.model.TalkModel;

class TopicClickHandler implements View.OnClickListener {
    final NewsListBaseAdapter adapter;
    final BaseViewHolder holder;
    final TalkModel model;
    final int position;
    final int itemViewType;

    TopicClickHandler(NewsListBaseAdapter adapter, BaseViewHolder holder, TalkModel model, int position, int itemViewType) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
        this.position = position;
        this.itemViewType = itemViewType;
    }

    @Override
    public void onClick(View v) {
        // The stored view type picks the branch, so one listener class serves every row kind.
        adapter.handleItemAction(holder, model, position, itemViewType);
    }
}
