/*
 * Forwards a tap on the more-options control to the adapter's handleTalkOption, adding a
 * sub-position beside the item position.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.quavolix.news.ui.news_home.model.TalkModel;

/**
 * 更多选项点击
 */
class TalkOptionClickListener implements View.OnClickListener {

    final BaseNewsHomeAdapter.ViewHolder holder;
    final TalkModel talk;
    final int position;
    /**
     * Passed unchanged next to position, letting handleTalkOption tell apart entries within one
     * item.
     */
    final int subPosition;
    final BaseNewsHomeAdapter adapter;

    TalkOptionClickListener(BaseNewsHomeAdapter adapter, BaseNewsHomeAdapter.ViewHolder holder, TalkModel talk, int position, int subPosition) {
        this.adapter = adapter;
        this.holder = holder;
        this.talk = talk;
        this.position = position;
        this.subPosition = subPosition;
    }

    @Override
    public void onClick(View view) {
        adapter.handleTalkOption(holder, talk, position, subPosition);
    }
}
