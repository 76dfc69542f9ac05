/*
 * Opens the talk detail through the adapter when clicked, passing on the holder, talk and position
 * given at construction.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.quavolix.news.ui.news_home.model.TalkModel;

class TalkHideClickListener implements View.OnClickListener {

    final BaseNewsHomeAdapter.ViewHolder holder;
    final TalkModel talk;
    /**
     * Stored once as given and never re-read, so every click reports this same position.
     */
    final int position;
    final BaseNewsHomeAdapter adapter;

    TalkHideClickListener(BaseNewsHomeAdapter adapter, BaseNewsHomeAdapter.ViewHolder holder, TalkModel talk, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.talk = talk;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.openTalkDetail(holder, talk, position);
    }
}
