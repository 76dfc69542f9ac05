/*
 * Click handler for a special card's more area, created on each bind by SpecialCardDelegate.
 * onClick hands itself and the view to WovenClick with a BlockMoreClosure factory, and the
 * closure's run calls the static onClick below.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;

import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.WovenClick;
import org.aspectj.lang.JoinPoint;

// 专题更多点击事件
class BlockMoreListener implements View.OnClickListener {
    final SpecialCardDelegate delegate;
    final SpecialCardDelegate.SpecialViewHolder holder;
    final TalkModel model;
    final int position;

    BlockMoreListener(SpecialCardDelegate specialCardDelegate, SpecialCardDelegate.SpecialViewHolder specialViewHolder, TalkModel talkModel, int i) {
        this.delegate = specialCardDelegate;
        this.holder = specialViewHolder;
        this.model = talkModel;
        this.position = i;
    }

    static final void onClick(BlockMoreListener blockMoreListener, View view, JoinPoint joinPoint) {
        // Makes the same call with the same arguments as the block tap, so the more area opens the
        // card item through onItemClick.
        blockMoreListener.delegate.onItemClick(blockMoreListener.holder, blockMoreListener.model, blockMoreListener.position);
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, BlockMoreClosure::new);
    }
}
