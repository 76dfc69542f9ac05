/*
 * Click handler for a special card's block area, created on each bind by SpecialCardDelegate.
 * onClick passes itself and the view to WovenClick with a BlockClickClosure factory, and that
 * closure's run calls the static onClick, which forwards the bound holder, model and row position
 * to the delegate's onItemClick.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;

import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.WovenClick;
import org.aspectj.lang.JoinPoint;

// 专题块点击事件
class BlockClickListener implements View.OnClickListener {
    final SpecialCardDelegate delegate;
    final SpecialCardDelegate.SpecialViewHolder holder;
    final TalkModel model;
    /**
     * Layout position read when the row was bound; a new listener replaces this one on the next
     * bind.
     */
    final int position;

    BlockClickListener(SpecialCardDelegate specialCardDelegate, SpecialCardDelegate.SpecialViewHolder specialViewHolder, TalkModel talkModel, int i) {
        this.delegate = specialCardDelegate;
        this.holder = specialViewHolder;
        this.model = talkModel;
        this.position = i;
    }

    static final void onClick(BlockClickListener blockClickListener, View view, JoinPoint joinPoint) {
        blockClickListener.delegate.onItemClick(blockClickListener.holder, blockClickListener.model, blockClickListener.position);
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, BlockClickClosure::new);
    }
}
