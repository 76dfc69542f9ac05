/*
 * Click listener for a row's close icon. onClick passes itself to WovenClick.run with
 * CloseClickAdvice::new, and that closure's run calls handleCloseClick. handleClick then gives the
 * holder's closeImageView rather than the tapped view, along with the model and position captured
 * at bind time, to the delegate's onCloseClick.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;

import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class WeiTouTiaoCloseListener implements View.OnClickListener {
    final WeiTouTiaoDelegate delegate;
    final WeiTouTiaoDelegate.WeiTouTiaoViewHolder holder;
    final TalkModel model;
    /**
     * Fixed when the row is bound, so a row that moves later still reports its bind-time index.
     */
    final int position;

    WeiTouTiaoCloseListener(WeiTouTiaoDelegate delegate, WeiTouTiaoDelegate.WeiTouTiaoViewHolder holder, TalkModel model, int position) {
        this.delegate = delegate;
        this.holder = holder;
        this.model = model;
        this.position = position;
    }

    static final void handleCloseClick(WeiTouTiaoCloseListener listener, View v, JoinPoint joinPoint) {
        listener.delegate.onCloseClick(listener.holder.closeImageView, listener.model, listener.position);
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, CloseClickAdvice::new);
    }
}
