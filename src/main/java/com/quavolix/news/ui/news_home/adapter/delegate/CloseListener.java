/*
 * Click handler for a special card's close button, created on each bind by SpecialCardDelegate.
 * onClick routes through WovenClick with a CloseClosure factory, and the closure's run calls the
 * static onClick, which reports the close to the delegate as a child click.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;

import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.WovenClick;
import org.aspectj.lang.JoinPoint;

// 关闭点击事件
class CloseListener implements View.OnClickListener {
    final SpecialCardDelegate delegate;
    final SpecialCardDelegate.SpecialViewHolder holder;
    final TalkModel model;
    final int position;

    CloseListener(SpecialCardDelegate specialCardDelegate, SpecialCardDelegate.SpecialViewHolder specialViewHolder, TalkModel talkModel, int i) {
        this.delegate = specialCardDelegate;
        this.holder = specialViewHolder;
        this.model = talkModel;
        this.position = i;
    }

    static final void onClick(CloseListener closeListener, View view, JoinPoint joinPoint) {
        // Passes the holder's closeButton rather than the tapped view, together with the bound
        // model and row position, to the inherited onChildClick.
        closeListener.delegate.onChildClick(closeListener.holder.closeButton, closeListener.model, closeListener.position);
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, CloseClosure::new);
    }
}
