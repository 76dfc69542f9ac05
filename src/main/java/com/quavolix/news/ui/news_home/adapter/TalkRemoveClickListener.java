/*
 * Forwards a tap on the delete control to the adapter's removeTalk with the stored talk, holder
 * and position.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.quavolix.news.ui.news_home.model.TalkModel;

/**
 * 删除点击
 */
class TalkRemoveClickListener implements View.OnClickListener {

    final BaseNewsHomeAdapter.ViewHolder holder;
    final TalkModel talk;
    final int position;
    final BaseNewsHomeAdapter adapter;

    /**
     * The constructor takes talk before holder, and removeTalk is called in the same talk, holder,
     * position order.
     */
    TalkRemoveClickListener(BaseNewsHomeAdapter adapter, TalkModel talk, BaseNewsHomeAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.talk = talk;
        this.holder = holder;
        this.position = position;
    }


    @Override
    public void onClick(View view) {
        adapter.removeTalk(talk, holder, position);
    }
}
